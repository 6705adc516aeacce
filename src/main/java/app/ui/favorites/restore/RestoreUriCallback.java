/*
 * Receives the Uri from an activity result and starts the restore chain: a
 * ReadFavoritesDocumentTask reads the document, RestoreListObserver receives its list, and from
 * there the restore task and its result observer follow.
 */
package app.ui.favorites.restore;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;

import app.backup.task.ReadFavoritesDocumentTask;

/**
 * Receives the {@link Uri} of a selected favorites backup.
 */
public final class RestoreUriCallback implements ActivityResultCallback {
    /**
     * {@link RestoreFavoritesActivity}
     */
    public final RestoreFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity {@link RestoreFavoritesActivity}
     */
    public RestoreUriCallback(final RestoreFavoritesActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final Object o) {
        final Uri uri = (Uri) o;

        // With no Uri, the activity finishes with RESULT_CANCELED and nothing is read or restored.
        if (uri == null) {
            this.activity.setResult(Activity.RESULT_CANCELED);
            this.activity.finish();
        } else {
            final ReadFavoritesDocumentTask readFavoritesDocumentTask = new ReadFavoritesDocumentTask(this.activity);
            // Registering against the activity means LiveData delivers the list only while the
            // activity is at least started.
            readFavoritesDocumentTask.result.observe(this.activity, new RestoreListObserver(this.activity));
            // The read runs on the shared thread pool rather than on the thread that delivered the
            // result.
            readFavoritesDocumentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
        }
    }
}
