/*
 * Handles the document location returned to the backup activity. Without a location, the activity
 * closes as cancelled. Otherwise the favorites and groups are loaded from the Room database,
 * bundled into a GroupBackup and written to that location by a background task.
 * BackupResultObserver watches the write result and decides whether the activity finishes or opens
 * the file manager.
 */
package app.favorites.backup.observers;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;

import app.core.base.AppContextBase;

import app.backup.GroupBackup;
import app.backup.task.WriteFavoritesDocumentTask;

import app.operation.history.AppListItem;
import app.operation.history.GroupRepository;
import app.operation.history.FavoriteDao;
import app.operation.history.FavoriteRepository;
import app.operation.history.FavoriteGroup;
import app.operation.history.GroupDao;

import app.core.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * When we have acquired a {@link Uri} from the system, start the backup process.
 */
public final class BackupUriObserver implements ActivityResultCallback {

    /**
     * The activity callback.
     */
    public final BackupFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public BackupUriObserver(final BackupFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(final Object value) {
        Uri uri = (Uri) value;
        if (uri == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            // Each load runs on the thread-pool executor, but get() blocks the calling thread
            // until it finishes, so the two reads happen one after the other before writing
            // starts.
            FavoriteDao favoriteDao = AppManagerDatabase.getInstance(AppContextBase.context.getApplicationContext()).favoriteDao();
            List<AppListItem> favorites;
            try {
                favorites = new FavoriteRepository.GetFavoritesTask(favoriteDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
            } catch (ExecutionException | InterruptedException e) {
                Logger.log(Log.WARN, "FavoriteRepository", "Failed to get favorites", null);
                favorites = new ArrayList<>();
            }
            GroupDao groupDao = AppManagerDatabase.getInstance(AppContextBase.context.getApplicationContext()).groupDao();
            List<FavoriteGroup> groups;
            try {
                groups = new GroupRepository.GetGroupsTask(groupDao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
            } catch (ExecutionException | InterruptedException e) {
                Logger.log(Log.WARN, "GroupRepository", "Failed to get groups", null);
                groups = new ArrayList<>();
            }
            GroupBackup backup = new GroupBackup(favorites, groups);
            WriteFavoritesDocumentTask task = new WriteFavoritesDocumentTask(activity, uri);
            // The observer is bound to the activity's lifecycle, so result updates arrive only
            // while the activity is at least started.
            task.result.observe(activity, new BackupResultObserver(activity));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new GroupBackup[]{backup});
        }
    }

}
