package app.favorites.groups.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.ui.application.favorites.groups.ManageGroupsFragment;

import app.base.activity.AppUtils;

import app.ui.dialog.input.InputDialogFragment;
import app.ui.dialog.input.InputDialogModel;

public final class AddGroupClickListener implements View.OnClickListener {

    /**
     * The fragment.
     */
    public final ManageGroupsFragment fragment;

    /**
     * The activity of the fragment.
     */
    public final FragmentActivity activity;

    /**
     * Constructor.
     *
     * @param fragment        Instance.
     * @param activity        The activity of the fragment.
     */
    public AddGroupClickListener(final ManageGroupsFragment fragment, final FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // The model comes from the activity passed in at construction, not from the
        // fragment. Each click creates a new dialog instance.
        InputDialogModel model = AppUtils.createInputDialogModel(activity);
        InputDialogFragment dialog = new InputDialogFragment();
        dialog.setArguments(AppUtils.toArguments(model));
        fragment.showDialog(dialog, false);
    }
}
