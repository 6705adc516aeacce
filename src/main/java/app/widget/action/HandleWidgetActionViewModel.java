package app.widget.action;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.settings.WidgetAction;

import app.components.entries.ApplicationEntry;
import app.ui.dialog.handlewidget.PreviewDialogModel;
import app.dialog.DialogViewModels;
import app.core.resources.ResourceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

/**
 * View model for the {@link com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity}.
 */
public final class HandleWidgetActionViewModel extends ViewModel {

    /**
     * Filtered list of {@link ApplicationEntry}s. Filtered by the {@link #allowedPackages}.
     */
    public final MutableLiveData<ArrayList<ApplicationEntry>> filteredApps = new MutableLiveData<>();

    /**
     * Unfiltered list of {@link ApplicationEntry}s.
     */
    public ArrayList<ApplicationEntry> apps = new ArrayList<>();

    /**
     * Lock for thread safety.
     */
    public final Object lock = new Object();

    /**
     * {@link HashSet} of packages that should be allowed to be displayed by the {@link
     * com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity}.
     */
    public final MutableLiveData<HashSet<String>> allowedPackages = new MutableLiveData<>(new HashSet<>());

    /**
     * Current action to be performed by the {@link
     * com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity}.
     */
    public WidgetAction widgetAction;

    /**
     * Sets the unfiltered {@link Collection} of {@link ApplicationEntry} and filters it into
     * {@link #filteredApps}.
     *
     * @param entries Unfiltered {@link Collection} of {@link ApplicationEntry}.
     */
    public void setApps(@NonNull final Collection<ApplicationEntry> entries) {
        // Only the swap of apps is locked. filterApps takes the lock itself, so it is called after
        // this block is released.
        synchronized (lock) {
            // This copies the entries, so later changes to the caller's collection do not reach
            // apps.
            apps = new ArrayList<>(entries);
        }
        filterApps();
    }

    /**
     * Collects the {@link #apps} that contain a package name matching what's in the {@link #allowedPackages}
     * {@link HashSet} and sets {@link #filteredApps} to them.
     */
    public final void filterApps() {
        // The filtered list is built fresh on each call and never reuses the previous result.
        final ArrayList<ApplicationEntry> filtered = new ArrayList<>();
        synchronized (lock) {
            // The allowed set is read inside the same lock as apps, so both come from one
            // consistent state.
            final HashSet<String> allowed = allowedPackages.getValue();
            // A null or empty allowed set gives an empty filtered list, not every app.
            if (allowed != null && allowed.size() > 0) {
                for (final ApplicationEntry entry : apps) {
                    if (allowed.contains(entry.info.packageName)) {
                        filtered.add(entry);
                    }
                }
            }
        }
        // filteredApps is updated after the lock is released.
        filteredApps.setValue(filtered);
    }

    /**
     * Builds the choose-action dialog. Negative is labelled disable, matching
     * WidgetActionButtonObserver mapping Button.NEGATIVE to WidgetAction.Disable. Neutral is
     * enable and positive is cancel.
     */
    public PreviewDialogModel createActionDialog(@NonNull final ComponentActivity activity) {
        final PreviewDialogModel dialog = DialogViewModels.obtainViewModel(
                activity,
                PreviewDialogModel.class,
                9);

        dialog.positiveText = ResourceUtils.getString(activity, R.string.cancel);
        dialog.negativeText = ResourceUtils.getString(activity, R.string.disable);
        dialog.neutralText = ResourceUtils.getString(activity, R.string.enable);
        dialog.message = ResourceUtils.getString(activity, R.string.choose_action);

        return dialog;
    }

}
