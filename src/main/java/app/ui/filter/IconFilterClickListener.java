/*
 * Opens a choice dialog that lists every ApplicationIcon under the "icons" title and is bound to
 * the view model's iconFilter; AppUtils builds the dialog and turns it into navigation directions,
 * and the fragment navigates to it.
 */
package app.ui.filter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationIcon;

import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;

/**
 * Prompts the user to choose an {@link ApplicationIcon}.
 */
public final class IconFilterClickListener implements View.OnClickListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public IconFilterClickListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        final ApplicationFilterViewModel viewModel = this.fragment.viewModel;
        // requireActivity throws IllegalStateException if the fragment is no longer attached, so a
        // click after detaching fails here.
        final FragmentActivity activity = this.fragment.requireActivity();

        // The dialog gets the LiveData itself rather than its current value, and the choices come
        // from values() in declaration order.
        this.fragment.navigate(AppUtils.toDirections(AppUtils.createChoiceDialog(activity, 10,
                ResourceUtils.getString(activity, R.string.icons), viewModel.iconFilter, ApplicationIcon.values())), true);
    }
}
