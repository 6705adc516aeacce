package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which reloads the Activity's data whenever the observed event fires.
 */
public final class RefreshObserver implements Observer<Void> {

    /**
     * The Activity that contains this RefreshObserver
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link RefreshObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public RefreshObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Void aVoid) {
        // A Void value can only be null, so the argument is ignored and every firing reloads.
        activity.refreshHelper.loader.reload();
    }
}
