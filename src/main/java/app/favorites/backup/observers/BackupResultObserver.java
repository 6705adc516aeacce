package app.favorites.backup.observers;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;
import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;

/**
 * Callback for when a write operation has completed.
 */
public final class BackupResultObserver implements Observer {

    /**
     * The activity callback.
     */
    public final BackupFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public BackupResultObserver(final BackupFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        // The value is unboxed, so a null emission throws NullPointerException.
        boolean success = (boolean) value;
        // Failure cancels with RESULT_CANCELED. Success either opens the file manager and leaves the activity
        // open, or finishes with RESULT_OK.
        if (!success) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (activity.showManageFiles) {
            activity.fileManagerLauncher.launch(new Intent(activity, FileManagerActivity.class));
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
