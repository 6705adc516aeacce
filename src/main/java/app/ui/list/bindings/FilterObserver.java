package app.ui.list.bindings;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

/**
 * An {@link Observer} for {@link ApplicationFilter} updates.
 */
public final class FilterObserver implements Observer<ApplicationFilter> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public FilterObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ApplicationFilter filter) {
        final ApplicationListViewModel viewModel = this.fragment.viewModel;
        // The order matters. The filter is stored first because onFilterUpdated and onFilterReady
        // read this.filter. The filtered list is rebuilt last.
        viewModel.filter = filter;
        viewModel.onFilterUpdated(filter);
        viewModel.onFilterReady();
        viewModel.onFilterBound();
    }
}
