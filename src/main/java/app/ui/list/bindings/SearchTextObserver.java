package app.ui.list.bindings;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.base.activity.AppUtils;

/**
 * An {@link Observer} to the search query text.
 */
public final class SearchTextObserver implements Observer<String> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public SearchTextObserver(final ApplicationListFragment fragment) {
        // Holds the fragment so each update can reach its search input binding.
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final String s) {

        // Writes only on a difference, so a query that came from this field is not set back into
        // it.
        if (!AppUtils.areEqual(fragment.binding.searchInput.getText(), s)) {
            fragment.binding.searchInput.setText(s);
        }
    }
}
