/*
 * Opens a choice dialog that offers each ApplicationState, titled with the "state" string and tied
 * to the view model's stateFilter; the dialog AppUtils creates is wrapped as navigation directions
 * and opened through the fragment's navigate.
 */
package app.ui.filter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationState;

import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;

/**
 * Prompts the user to choose an {@link ApplicationState}.
 */
public final class StateFilterClickListener implements View.OnClickListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public StateFilterClickListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        final ApplicationFilterViewModel viewModel = this.fragment.viewModel;
        // Throws IllegalStateException when the fragment is detached, before any dialog is built.
        final FragmentActivity activity = this.fragment.requireActivity();

        // Passing stateFilter as a LiveData, not a snapshot, gives the dialog the model's live
        // state; values() supplies every constant in declaration order as a choice.
        this.fragment.navigate(AppUtils.toDirections(AppUtils.createChoiceDialog(activity, 14,
                ResourceUtils.getString(activity, R.string.state), viewModel.stateFilter, ApplicationState.values())), true);
    }
}
