package app.ui.list.bindings;

import android.view.View;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.components.entries.ApplicationEntry;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * An {@link Observer} for the list updates.
 */
public final class ListUpdatedObserver implements Observer<ArrayList<ApplicationEntry>> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public ListUpdatedObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ArrayList<ApplicationEntry> applications) {

        // applications must be non-null, because its size also feeds the count label below.
        fragment.applicationsAdapter.setItems(applications);

        fragment.binding.labelText.setText(AppUtils.formatString(fragment.requireContext(),
                                                                 R.string.applications_count,
                                                                 Integer.valueOf(applications.size())));

        // Update the filter indicator
        fragment.binding.filterIndicator.setVisibility(fragment.viewModel.filter.isDefault() ? View.GONE : View.VISIBLE);

        // Update the toolbar
        fragment.updateToolbar();

        // Update the empty view
        fragment.updateEmptyView();
    }
}
