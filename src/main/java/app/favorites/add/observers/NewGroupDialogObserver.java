/*
 * Opens a new input dialog on the add-favourites activity each time the observed value changes.
 * The dialog's arguments come from the activity's current input model, so that model must be set
 * up before the value is emitted.
 */
package app.favorites.add.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;

import app.base.activity.AppUtils;

import app.ui.dialog.input.InputDialogFragment;
import app.ui.dialog.input.InputDialogModel;

/**
 * Uses the raw Observer type, so it can watch a LiveData of any value type.
 */
public final class NewGroupDialogObserver implements Observer {

    /**
     * The activity that will be notified.
     */
    public final AddFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public NewGroupDialogObserver(final AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        // The emitted value is ignored. Each emission builds a fresh dialog from the activity's
        // current input model, not from the value itself.
        InputDialogModel model = activity.inputDialogModel;
        InputDialogFragment fragment = new InputDialogFragment();
        fragment.setArguments(AppUtils.toArguments(model));
        activity.showDialog(fragment, false);
    }

}
