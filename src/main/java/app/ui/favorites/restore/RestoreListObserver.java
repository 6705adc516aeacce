/*
 * Takes the list of group backups read from a chosen backup and either ends the restore as failed
 * or starts a RestoreFavoritesTask, whose Boolean result reaches the activity through
 * RestoreDoneObserver.
 */
package app.ui.favorites.restore;

import android.os.AsyncTask;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;

import app.backup.GroupBackup;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * Observes a {@link ArrayList} of {@link GroupBackup} read from a selected favorites backup.
 */
public final class RestoreListObserver implements Observer {
    /**
     * {@link RestoreFavoritesActivity}
     */
    public final RestoreFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity {@link RestoreFavoritesActivity}
     */
    public RestoreListObserver(final RestoreFavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object o) {
        final ArrayList<GroupBackup> groupBackups = (ArrayList<GroupBackup>) o;

        // An empty list reports failure to the activity at once, and no task is created.
        if (AppUtils.size(groupBackups) <= 0) {
            this.activity.onRestoreFinished(false);
        } else {
            final RestoreFavoritesTask task = new RestoreFavoritesTask(this.activity);
            // The observer is tied to the activity's lifecycle, and only the first backup in the
            // list, index 0, is handed to the task; any later elements are not passed on.
            task.result.observe(this.activity, new RestoreDoneObserver(this.activity));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new GroupBackup[]{groupBackups.get(0)});
        }
    }
}
