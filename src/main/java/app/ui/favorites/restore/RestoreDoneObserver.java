package app.ui.favorites.restore;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;

/**
 * Observes the response of a {@link RestoreFavoritesTask} after the backup data is restored into the application
 * database.
 */
public final class RestoreDoneObserver implements Observer {
    /**
     * {@link RestoreFavoritesActivity}
     */
    public final RestoreFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity {@link RestoreFavoritesActivity}
     */
    public RestoreDoneObserver(final RestoreFavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object o) {
        // The task returns false only when it got no backups; any other run reports true, even if
        // every entry was skipped.
        final Boolean result = (Boolean) o;
        this.activity.onRestoreFinished(result);
    }
}
