package app.ui.application.details.observers;

import android.view.ActionMode;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which disables paging while an {@link ActionMode} is active and calls
 * {@link ApplicationDetailsActivity#refreshSelectionUi()} so as to maintain a consistent state.
 */
public final class ActionModeObserver implements Observer<ActionMode> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link ActionModeObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public ActionModeObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final ActionMode actionMode) {
        // Both pagers ignore swipes while an ActionMode is active, and accept them again once the
        // observed value is null.
        activity.binding.appPager.setUserInputEnabled(actionMode == null);
        activity.binding.componentPager.setUserInputEnabled(actionMode == null);
        activity.refreshSelectionUi();
    }
}
