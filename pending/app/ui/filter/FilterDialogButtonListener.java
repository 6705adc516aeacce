package app.ui.filter;

import android.view.View;

import b.p.x;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import app.base.activity.AppUtils;

import java.util.Iterator;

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
            final Iterator<b.s.e_2> iterator = this.fragment.getNavController().h.descendingIterator();
            if (iterator.hasNext()) {
                iterator.next();
            }
            b.s.e_2 entry;
            do {
                if (!iterator.hasNext()) {
                    entry = null;
                    break;
                }
                entry = iterator.next();
            } while (entry.c instanceof b.s.l);

            if (entry == null) {
                // Reached when no earlier non-graph entry exists, for example when this dialog is
                // the only one.
                throw new IllegalStateException("Previous back stack entry is null");
            }

            final x store = entry.a();
            final ApplicationFilterViewModel viewModel = this.fragment.viewModel;
            final ApplicationFilter filter = new ApplicationFilter();

            final String name = viewModel.nameFilter.d();
            // An empty name is not copied, leaving the new filter's own default.
            if (!AppUtils.isEmpty(name)) {
                filter.setNameFilter(name);
            }
            final Boolean autoStart = viewModel.autoStartFilter.d();
            // Null switch values are saved as false.
            filter.setAutoStartFilter(autoStart != null && autoStart);
            final Boolean favorite = viewModel.favoriteFilter.d();
            filter.setFavoriteFilter(favorite != null && favorite);
            filter.setIconFilter(viewModel.iconFilter.d());
            filter.setStateFilter(viewModel.stateFilter.d());
            filter.setTypeFilter(viewModel.typeFilter.d());

            store.a("APPLICATION_FILTER", filter);
        }

        // Runs for every button, including negative.
        this.fragment.getNavController().j();
    }
}
