/*
 * List of application entries that adds three bottom-bar actions to those of the base operation
 * fragment. Clear data and uninstall ask for confirmation through dialog view models obtained from
 * the activity, and export asks for a JSON document to create. onViewCreated must run before these
 * actions, since it builds both dialogs and binds their click observers, and the component
 * operation service observers, to the view lifecycle. A tap opens an entry's details screen unless
 * a selection is active. FilterViewModel is a base for view models that hold the current
 * application filter.
 */
package app.ui.actions;

import app.format.Formatter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.navigation.NavController;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogViewModel;
import app.dialog.progress.ProgressViewModel;
import app.documents.contract.CreateJsonDocumentContract;
import app.manager.repository.ComponentOperationTaskFactory;
import app.core.resources.ResourceUtils;

import java.util.HashMap;

/**
 * Application list that adds clear-data, export and uninstall menu actions to the disable and
 * enable actions in BaseOperationFragment. The export launcher is registered in a field
 * initializer, so registration happens before the fragment is created, as the activity result API
 * requires.
 */
public abstract class BaseApplicationListFragment extends BaseOperationFragment<ApplicationEntry> {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    // Dialogs
    public AlertDialogViewModel clearDataDialog;
    public AlertDialogViewModel uninstallDialog;
    public ProgressViewModel operationProgress;

    // Export document launcher
    public final ActivityResultLauncher<String> exportLauncher =
            registerForActivityResult(new CreateJsonDocumentContract(),
                    new ExportUriObserver(this));

    /**
     * Handled actions return true even when nothing runs, such as export with nothing selected, so
     * the base class never sees them.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (R.id.action_clear_data == itemId) {
            // clearDataDialog is only set in onViewCreated, so this action assumes the view has
            // been created.
            showDialog(AppUtils.createDialog(clearDataDialog), true);
            return true;
        } else if (R.id.action_export == itemId) {
            // Export runs only when at least one entry is selected. The suggested file name is
            // "packages_", then a timestamp, then ".json".
            if (AppUtils.size(getSelectedEntries()) > 0) {
                // The suggested name goes to the document-creation contract, and the URI the user
                // picks is delivered to ExportUriObserver.
                exportLauncher.launch(Formatter.newBuilder(
                        "packages_").append(AppUtils.timestamp()).append(".json").toString());
            }
            return true;
        } else if (R.id.action_uninstall == itemId) {
            // The message is set on every click because onViewCreated builds this dialog with a
            // null message.
            String message = ResourceUtils.getString(requireContext(), R.string.confirm_uninstall_multiple);
            ComponentOperationTaskFactory.isInitialized();
            uninstallDialog.message = message;
            showDialog(AppUtils.createDialog(uninstallDialog), true);
            return true;
        }
        // Other items, such as disable and enable, are handled by the base class.
        return super.onNavigationItemSelected(item);
    }

    @Override
    public void onItemClick(int position, long id) {
        // A position with no entry is ignored.
        ApplicationEntry entry = getEntry(position);
        if (entry != null) {
            // While any entry is selected, a tap goes to onEntryClicked instead of opening the
            // details screen.
            if (AppUtils.size(getSelectedEntries()) > 0) {
                onEntryClicked(entry);
            } else {
                NavController controller = getNavController();

                // Arguments
                String packageName = entry.info.packageName;
                // The map and the containsKey check only carry the one argument into the Bundle;
                // after the put, the check is always true.
                HashMap<String, Object> arguments = new HashMap<>();
                // A null package name throws before navigation, so the details screen always
                // receives "package_name".
                if (packageName == null) {
                    throw new IllegalArgumentException("Argument \"package_name\" is marked as non-null but was passed a null value.");
                }
                arguments.put("package_name", packageName);
                Bundle args = new Bundle();
                if (arguments.containsKey("package_name")) {
                    args.putString("package_name", (String) arguments.get("package_name"));
                }

                // Navigate
                controller.navigate(R.id.action_application_details, args, null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class sets up its view first. Both dialogs and all four observers are created
        // again on every view creation. The observers are bound to the view lifecycle, so they
        // stop when the view is destroyed and do not pile up when it is recreated.
        super.onViewCreated(view, savedInstanceState);

        // Shortcut
        FragmentActivity activity = requireActivity();

        // Clear data dialog
        String message = ResourceUtils.getString(activity, R.string.confirm_clear_data);
        String clearDataTitle = ResourceUtils.getString(activity, R.string.clear_data);
        String cancel = ResourceUtils.getString(activity, R.string.cancel);
        // Clear data uses 3 both as the obtainViewModel argument and as extraFlags, the code of the
        // dialog's key. Uninstall uses 4 for both.
        clearDataDialog = DialogViewModels.obtainViewModel(activity, AlertDialogViewModel.class, 3);
        clearDataDialog.destructive = true;
        clearDataDialog.extraFlags = 3;
        clearDataDialog.message = message;
        clearDataDialog.setNegativeText(cancel);
        // The action title sits on the neutral button while positiveText is null;
        // ClearDataConfirmObserver receives the button clicks.
        clearDataDialog.positiveText = null;
        clearDataDialog.neutralText = clearDataTitle;
        clearDataDialog.customView = null;

        // Callback
        clearDataDialog.buttonClicks.observe(getViewLifecycleOwner(),
                new ClearDataConfirmObserver(this));

        // Uninstall dialog
        String uninstallTitle = ResourceUtils.getString(activity, R.string.uninstall);
        // Built the same way as the clear-data dialog, but with 4 and with the uninstall title on
        // the neutral button.
        uninstallDialog = DialogViewModels.obtainViewModel(activity, AlertDialogViewModel.class, 4);
        uninstallDialog.destructive = true;
        uninstallDialog.extraFlags = 4;
        // Left null here. The uninstall menu action fills in the message before showing the
        // dialog.
        uninstallDialog.message = null;
        uninstallDialog.setNegativeText(cancel);
        uninstallDialog.positiveText = null;
        uninstallDialog.neutralText = uninstallTitle;
        uninstallDialog.customView = null;

        // Callback
        uninstallDialog.buttonClicks.observe(getViewLifecycleOwner(),
                new UninstallConfirmObserver(this));

        // Callback
        ComponentOperationService.finished.observe(getViewLifecycleOwner(),
                new ProgressDismissObserver(this));
        ComponentOperationService.pendingPackage.observe(getViewLifecycleOwner(),
                new PackageSelectionObserver(this));
    }

    /**
     * Base view model holding the current ApplicationFilter; subclasses supply the default and
     * react to changes through the hooks that setFilter calls.
     */
    public abstract static class FilterViewModel extends ViewModel {

        /**
         * createDefaultFilter is called from a field initializer during construction, before any
         * subclass fields are initialized.
         */
        public ApplicationFilter filter = createDefaultFilter();

        public abstract ApplicationFilter createDefaultFilter();

        /**
         * Empty by default, so subclasses override it only when they need the new value; the two
         * abstract hooks take no argument.
         */
        public void onFilterUpdated(ApplicationFilter filter) {
        }

        public abstract void onFilterReady();

        public abstract void onFilterBound();

        /**
         * Order matters: the filter is stored first, then onFilterUpdated, onFilterReady and
         * onFilterBound run, in that order.
         */
        public void setFilter(ApplicationFilter filter) {
            // The new filter is not compared with the old one, so setting the same filter again
            // still runs all three hooks.
            this.filter = filter;
            onFilterUpdated(filter);
            onFilterReady();
            onFilterBound();
        }

    }

}
