package app.favorites.backup.observers;

import b.a.e.b_2;

import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;

/**
 * When an activity result is returned, complete the activity.
 */
public final class BackupCompleteObserver implements b_2 {

    /**
     * The activity callback.
     */
    public final BackupFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public BackupCompleteObserver(final BackupFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final Object value) {
        // The returned value is ignored. The activity always finishes with -1 (RESULT_OK).
        activity.setResult(-1);
        activity.finish();
    }

}
