package app.ui.application.details.observers;

import android.view.ActionMode;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

import java.util.ArrayList;

/**
 * An Observer implementation which starts or finishes the {@link android.view.ActionMode} depending on the selection,
 * and calls {@link ApplicationDetailsActivity#refreshSelectionUi()} so as to maintain a consistent state.
 */
public final class SelectionObserver implements Observer<ArrayList<?>> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link SelectionObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public SelectionObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * refreshSelectionUi runs after either branch, so the selection UI follows every change,
     * including one that empties the list.
     */
    @Override
    public void onChanged(final ArrayList<?> items) {

        // Only start the ActionMode if there is an item selected.
        if (AppUtils.size(items) > 0) {

            // Start the ActionMode.
            final ActionMode actionMode = activity.viewModel.getActionMode();
            final ActionMode.Callback callback = activity.viewModel.actionModeCallback;
            // A new ActionMode starts only when none is active and a callback exists, so repeated
            // selections never stack action modes.
            if (actionMode == null && callback != null) {
                activity.binding.contentView.startActionMode(callback);
            }
        } else {

            // End the ActionMode if one is still running.
            final ActionMode actionMode = activity.viewModel.getActionMode();
            // Once the selection count reaches zero, any running ActionMode is ended.
            if (actionMode != null) {
                actionMode.finish();
            }
        }

        // Refresh our UI.
        activity.refreshSelectionUi();
    }
}
