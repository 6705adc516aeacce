/*
 * Shows a choice dialog of all ApplicationType constants, titled with the "type" string and linked
 * to the view model's typeFilter; AppUtils makes the dialog and converts it into directions, and
 * the fragment's navigate opens it.
 */
package app.ui.filter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationType;

import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;

/**
 * Prompts the user to choose an {@link ApplicationType}.
 */
public final class TypeFilterClickListener implements View.OnClickListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public TypeFilterClickListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        final ApplicationFilterViewModel viewModel = this.fragment.viewModel;
        // The activity is needed for both the dialog and the string lookup; requireActivity throws
        // if the fragment is not attached.
        final FragmentActivity activity = this.fragment.requireActivity();

        // The typeFilter LiveData is handed over whole, not read first, and values() gives the
        // options in declaration order.
        this.fragment.navigate(AppUtils.toDirections(AppUtils.createChoiceDialog(activity, 15,
                ResourceUtils.getString(activity, R.string.type), viewModel.typeFilter, ApplicationType.values())), true);
    }
}
