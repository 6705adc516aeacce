package app.favorites.backup.observers;

import android.app.Activity;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;

/**
 * When an activity result is returned, complete the activity.
 */
public final class BackupCompleteObserver implements ActivityResultCallback {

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
    public void onActivityResult(final Object value) {
        // The returned value is ignored. The activity always finishes with RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
