package app.ui.list.bindings;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;
import com.google.android.material.snackbar.Snackbar;

import app.components.entries.ApplicationEntry;
import app.ui.actions.BaseApplicationListFragment.FilterViewModel;
import app.base.activity.AppUtils;

import java.util.List;

/**
 * An {@link Observer} for the list of applications which were
 * imported.
 */
public final class ImportResultObserver implements Observer<List<ApplicationEntry>> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public ImportResultObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final List<ApplicationEntry> entries) {
        // An empty result counts as a failed import and leaves the filter and the selection
        // untouched.
        final boolean imported = AppUtils.size(entries) > 0;

        if (imported) {

            // Reset the filter and select the imported applications
            final FilterViewModel viewModel = fragment.viewModel;
            // The filter is reset before selecting, so the imported entries are not hidden by an
            // earlier filter.
            viewModel.setFilter(ApplicationFilter.DEFAULT);
            fragment.beginSelection();

            for (final ApplicationEntry entry : entries) {
                // Null entries are skipped.
                if (entry != null) {
                    fragment.applicationsAdapter.selectItem(entry);
                }
            }

            fragment.endSelection();
        }

        // Dismissed on both success and failure. This is the dialog that ImportStartObserver
        // stored on the fragment.
        fragment.progressViewModel.dismiss();
        fragment.showSnackbar(imported ? R.string.import_success : R.string.import_failure, Snackbar.LENGTH_LONG);
    }
}
