/*
 * Details screen for one package. The package name from the intent becomes the view model's
 * filter, a pager shows one tab per component type, and the toolbar text feeds the query. Confirm
 * dialogs for clearing data and uninstalling are observed here, along with the view model's live
 * data and ComponentOperationService's pending package and finished events. startOperation hands a
 * whole-package operation to that service, and the first load is triggered by hand at the end of
 * onCreate.
 */
package com.dalrimex.appmanager.ui.application.details;

import android.os.Bundle;
import android.text.Editable;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.widgets.ToolbarEditText;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import app.base.activity.AppUtils;
import app.base.activity.AuthenticatedActivity;
import app.components.entries.ActivityEntry;
import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentInfo;
import app.core.text.SimpleTextWatcher;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogViewModel;
import app.dialog.progress.ProgressViewModel;
import app.lifecycle.ViewModelHost;
import app.ui.application.details.observers.ActionModeObserver;
import app.ui.application.details.observers.AppInfoObserver;
import app.ui.application.details.observers.ApplicationDetailsViewModel;
import app.ui.application.details.observers.ClearDataConfirmObserver;
import app.ui.application.details.observers.DetailsActivityArgs;
import app.ui.application.details.observers.DetailsPagerAdapter;
import app.ui.application.details.observers.PackageNameObserver;
import app.ui.application.details.observers.ProgressObserver;
import app.ui.application.details.observers.RefreshObserver;
import app.ui.application.details.observers.SelectionObserver;
import app.ui.application.details.observers.TabTitleConfigurator;
import app.ui.application.details.observers.TitleObserver;
import app.ui.application.details.observers.UninstallConfirmObserver;
import app.ui.binding2.ComponentsPagerBinding;
import app.ui.launch.LaunchActivityArguments;
import app.ui.launch.LaunchActivityDialogFragment;

/**
 The components of one installed package, named by the extra {@code package_name}, in a tab for each type;
 typing in the toolbar narrows them. The options menu launches the package, clears its data or uninstalls it.
 */
public class ApplicationDetailsActivity
extends AuthenticatedActivity{

    public ComponentsPagerBinding binding;

    public ApplicationDetailsViewModel viewModel;

    /**
     The model of the progress dialog shown while operations run; set by PackageNameObserver
     */
    public ProgressViewModel progressViewModel;

    public AlertDialogViewModel clearDataDialog;

    public AlertDialogViewModel uninstallDialog;

    /**
     * Created with the activity, so the tab title configurator exists before onCreate attaches the
     * mediator to it.
     */
    public final RefreshHelper refreshHelper = new RefreshHelper();

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_details);
        // All views are looked up after setContentView; the edit text inside the toolbar field is
        // passed separately from the field itself.
        binding = new ComponentsPagerBinding(findViewById(R.id.coordinator_layout), findViewById(R.id.card_view_header),
                findViewById(R.id.component_entry_view), findViewById(R.id.bottom_coordinator_layout), findViewById(R.id.tab_layout),
                findViewById(R.id.toolbar), findViewById(R.id.toolbar_edit_text), findViewById(R.id.view_pager),
                ((ToolbarEditText)findViewById(R.id.toolbar_edit_text)).getEditText(),
                findViewById(R.id.view_pager_app));
        setSupportActionBar(binding.toolbar);

        viewModel = ViewModelHost.get(this, ApplicationDetailsViewModel.class);
        // Set before anything else reads it; the last step of onCreate passes it to
        // onPackageChanged.
        viewModel.packageFilter = DetailsActivityArgs.fromBundle(getIntent().getExtras()).getPackageName();
        new ApplicationWatcher.Lifecycle(this, viewModel);

        binding.componentPager.setAdapter(new DetailsPagerAdapter(this));
        // Attached after the pager has its adapter, as TabLayoutMediator.attach requires.
        new TabLayoutMediator(binding.tabLayout, binding.componentPager, refreshHelper.loader.titles).attach();
        binding.titleView.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(final Editable text){
                // The query is stored before applyFilter runs, so the filter sees the new text;
                // storing it also notifies TitleObserver.
                viewModel.queryData.setValue(text.toString());
                viewModel.applyFilter();
            }
        });

        // Codes 3 and 4 keep the two dialogs' models apart, and each click observer is registered
        // on its own model.
        clearDataDialog = confirmDialog(3, R.string.clear_data);
        clearDataDialog.buttonClicks.observe(this, new ClearDataConfirmObserver(this));
        uninstallDialog = confirmDialog(4, R.string.uninstall);
        uninstallDialog.buttonClicks.observe(this, new UninstallConfirmObserver(this));

        viewModel.appInfoData.observe(this, new AppInfoObserver(this));
        viewModel.queryData.observe(this, new TitleObserver(this));
        viewModel.reloadEvent.observe(this, new RefreshObserver(this));
        viewModel.actionModeData.observe(this, new ActionModeObserver(this));
        viewModel.selectionData.observe(this, new SelectionObserver(this));
        // Observed with this activity as owner, so the service observers stop when the activity is
        // destroyed.
        ComponentOperationService.pendingPackage.observe(this, new PackageNameObserver(this));
        ComponentOperationService.finished.observe(this, new ProgressObserver(this));

        // The entry as it is now; later changes come from the watcher
        viewModel.onPackageChanged(viewModel.packageFilter, PackageChange.Changed);
    }

    /**
     A confirmation whose positive button carries the label and reaches the view model's buttonClicks
     */
    public AlertDialogViewModel confirmDialog(final int code, final int labelId){
        // The code identifies the view model and is also stored in extraFlags. The label becomes
        // the neutral button text, Cancel the negative one, and the dialog is marked destructive.
        // Called from onCreate, so each model is set up once per creation.
        final AlertDialogViewModel dialog = DialogViewModels.obtainViewModel(this, AlertDialogViewModel.class, code);
        dialog.extraFlags = code;
        dialog.destructive = true;
        dialog.neutralText = getString(labelId);
        dialog.setNegativeText(getString(R.string.cancel));
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu){
        getMenuInflater().inflate(R.menu.activity_application_details, menu);
        return true;
    }

    /**
     Launching is offered for an enabled package with launcher activities
     */
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu){
        // A null entry, as before the first load, or a disabled one keeps the launch item hidden.
        final ApplicationEntry entry = viewModel.getAppInfo();
        boolean launchable = false;
        if(entry != null && entry.isEnabled()){
            // Every activity is checked, and a single launcher activity is enough to make the item
            // visible.
            for(final ActivityEntry activity : entry.activities){
                launchable |= activity.isLauncher;
            }
        }
        menu.findItem(R.id.action_launch).setVisible(launchable);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        final ApplicationEntry entry = viewModel.getAppInfo();
        final int itemId = item.getItemId();
        // Each action needs the loaded entry; with none yet, the click falls through to the
        // superclass.
        if(entry != null && itemId == R.id.action_launch){
            // Code 11 picks the launch dialog's arguments model, and the package key is written
            // into it before the dialog is built.
            final LaunchActivityArguments arguments = DialogViewModels.obtainViewModel(this, LaunchActivityArguments.class, 11);
            arguments.packageName = entry.getKey();
            final LaunchActivityDialogFragment dialog = new LaunchActivityDialogFragment();
            dialog.setArguments(AppUtils.toArguments(arguments));
            showDialog(dialog, true);
            return true;
        }
        if(entry != null && itemId == R.id.action_clear_data){
            // The message is set on each click, so it names the entry's current label.
            clearDataDialog.message = AppUtils.formatString(this, R.string.confirm_clear_data_of, entry.label);
            showDialog(AppUtils.createDialog(clearDataDialog), true);
            return true;
        }
        if(entry != null && itemId == R.id.action_uninstall){
            uninstallDialog.message = AppUtils.formatString(this, R.string.confirm_uninstall, entry.label);
            showDialog(AppUtils.createDialog(uninstallDialog), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     Shows the number of selected components as the title of the action mode
     */
    public void refreshSelectionUi(){
        // With no action mode active there is no title to update.
        final ActionMode actionMode = viewModel.getActionMode();
        if(actionMode != null){
            actionMode.setTitle(String.valueOf(AppUtils.size(viewModel.selectionData.getValue())));
        }
    }

    /**
     Runs the operation on the package shown
     */
    public void startOperation(final Operation operation){
        final ApplicationEntry entry = viewModel.getAppInfo();
        if(entry != null){
            // One ComponentInfo covers the whole entry, so the service gets a list of size one;
            // nothing starts before the entry is loaded.
            final ArrayList<ComponentInfo> list = new ArrayList<>();
            list.add(new ComponentInfo(entry, operation));
            ComponentOperationService.start(this, list);
        }
    }

    @Override
    public String getLogTag(){
        return "ApplicationDetailsActivity";
    }

    /**
     Brings the tab titles, which count the filtered components, up to date
     */
    public final class RefreshHelper{

        public final TabTitleLoader loader = new TabTitleLoader();
    }

    /**
     * Holds the configurator the mediator uses, so reload can apply it again to the existing tabs.
     */
    public final class TabTitleLoader{

        public final TabTitleConfigurator titles = new TabTitleConfigurator(ApplicationDetailsActivity.this);

        public void reload(){
            // Reconfigures every tab present, for example positions 0, 1 and 2 with three tabs, so
            // titles follow changed counts without reattaching the mediator.
            for(int position = 0; position < binding.tabLayout.getTabCount(); position++){
                titles.onConfigureTab(binding.tabLayout.getTabAt(position), position);
            }
        }
    }
}
