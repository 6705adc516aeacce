/*
 * Follows the application watcher's loading flag for the select dialog. It switches the empty-list
 * footer message and, once loading ends, refreshes the view model's list.
 */
package app.ui.select;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;

public final class LoadingStateObserver implements Observer<Boolean> {
    public final SelectApplicationsDialogFragment fragment;

    public LoadingStateObserver(SelectApplicationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean isLoading) {
        // While loading, an empty list means the entries are not ready yet, not that none exist.
        if (isLoading) {
            this.fragment.binding.footer.textView.setText(R.string.loading_applications);
        } else {
            // The view model copies the watcher's list and reapplies the current name filter.
            this.fragment.binding.footer.textView.setText(R.string.no_applications);

            // Loading has finished, so refresh our applications from the watcher
            this.fragment.viewModel.setApplications(ApplicationWatcher.getInstance().getApplications());
        }
    }
}
