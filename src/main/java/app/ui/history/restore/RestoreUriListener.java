package app.ui.history.restore;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.result.ActivityResultCallback;

import app.backup.task.ReadHistoryDocumentTask;

import com.dalrimex.appmanager.ui.history.restore.RestoreHistoryActivity;

/**
 * Receives the document chosen for a restore and starts reading it.
 */
public final class RestoreUriListener implements ActivityResultCallback {

    /**
     * {@link RestoreHistoryActivity} instance.
     */
    public final RestoreHistoryActivity activity;

    /**
     * {@link RestoreUriListener} constructor initializes instance variables.
     *
     * @param historyActivity {@link RestoreHistoryActivity} instance.
     */
    public RestoreUriListener(RestoreHistoryActivity historyActivity) {
        activity = historyActivity;
    }

    /**
     * {@inheritDoc}
     * Called with the document {@link Uri} chosen by the user, or null if none was chosen.
     *
     * @param result {@link Uri} of the chosen document.
     */
    @Override
    public void onActivityResult(Object result) {
        final Uri uri = (Uri) result;

        // A null Uri means no document was chosen, so the flow ends as cancelled.
        if (uri == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        ReadHistoryDocumentTask task = new ReadHistoryDocumentTask(activity);
        // The observer is attached before execution, so the read result is always handled by
        // RestoreResultObserver.
        task.result.observe(activity, new RestoreResultObserver(activity));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Uri[]{uri});
    }
}
