package app.ui.list.bindings;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

/**
 * An {@link Observer} for the list of applications.  When this list updates, the filtered list is rebuilt.
 */
public final class AppListObserver implements Observer<ArrayList<ApplicationEntry>> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public AppListObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ArrayList<ApplicationEntry> entries) {
        final ApplicationListViewModel viewModel = this.fragment.viewModel;
        // The swap happens under the same lock that onFilterBound holds while looping, so a filter
        // pass never sees the source list replaced halfway.
        synchronized (viewModel.lock) {
            // A copy is kept, so later changes to the observed list do not reach the source data.
            viewModel.applications = new ArrayList<>(entries);
        }
        viewModel.onFilterBound();
    }
}
