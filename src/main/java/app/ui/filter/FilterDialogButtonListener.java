package app.ui.filter;

import android.view.View;

import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavBackStackEntry;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import app.base.activity.AppUtils;


/**
 * Handles the dialog buttons: unless the negative button was pressed, the neutral button resets the filter and the
 * current filter is passed to the previous back stack entry. Always navigates back.
 */
public final class FilterDialogButtonListener implements View.OnClickListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public FilterDialogButtonListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        // The negative button saves nothing and only navigates back.
        if (v.getId() != R.id.button_negative) {
            if (v.getId() == R.id.button_neutral) {
                // Neutral resets the view model to the default filter first, and that reset filter
                // is then saved like any other press.
                this.fragment.viewModel.applyFilter(ApplicationFilter.DEFAULT);
            }

            // Find the previous back stack entry, skipping the current one and any entry whose destination is a graph.
            final NavBackStackEntry entry = this.fragment.getNavController().getPreviousBackStackEntry();

            if (entry == null) {
                // Reached when no earlier non-graph entry exists, for example when this dialog is
                // the only one.
                throw new IllegalStateException("Previous back stack entry is null");
            }

            final SavedStateHandle store = entry.getSavedStateHandle();
            final ApplicationFilterViewModel viewModel = this.fragment.viewModel;
            final ApplicationFilter filter = new ApplicationFilter();

            final String name = viewModel.nameFilter.getValue();
            // An empty name is not copied, leaving the new filter's own default.
            if (!AppUtils.isNullOrEmpty(name)) {
                filter.setNameFilter(name);
            }
            final Boolean autoStart = viewModel.autoStartFilter.getValue();
            // Null switch values are saved as false.
            filter.setAutoStartFilter(autoStart != null && autoStart);
            final Boolean favorite = viewModel.favoriteFilter.getValue();
            filter.setFavoriteFilter(favorite != null && favorite);
            filter.setIconFilter(viewModel.iconFilter.getValue());
            filter.setStateFilter(viewModel.stateFilter.getValue());
            filter.setTypeFilter(viewModel.typeFilter.getValue());

            store.set("APPLICATION_FILTER", filter);
        }

        // Runs for every button, including negative.
        this.fragment.getNavController().popBackStack();
    }
}
