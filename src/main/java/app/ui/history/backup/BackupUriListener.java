package app.ui.history.backup;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;

import app.backup.task.WriteHistoryDocumentTask;
import app.base.BaseApplication;
import app.core.log.Logger;
import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Receives the document chosen for a backup. It loads the full history and writes it there.
 */
public final class BackupUriListener implements ActivityResultCallback {

    /**
     * {@link BackupHistoryActivity} instance.
     */
    public final BackupHistoryActivity activity;

    /**
     * {@link BackupUriListener} constructor initializes instance variables.
     *
     * @param historyActivity {@link BackupHistoryActivity} instance.
     */
    public BackupUriListener(BackupHistoryActivity historyActivity) {
        activity = historyActivity;
    }

    /**
     * {@inheritDoc}
     * Called with the document {@link Uri} chosen by the user, or null if none was chosen.
     *
     * @param result {@link Uri} of the chosen document.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(Object result) {
        final Uri uri = (Uri) result;

        // A null Uri means no document was chosen, so the flow ends as cancelled.
        if (uri == null) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        OperationHistoryRepository repository =
                new OperationHistoryRepository(BaseApplication.instance);
        // The history is read on a pool thread, so the main thread does not wait for the query.
        // The write then starts back on the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            List<ComponentData> history;
            try {
                // get() blocks this pool thread until the query on the thread pool returns.
                history = (List<ComponentData>) new OperationHistoryRepository.LoadAllTask(repository.dao)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException | InterruptedException e) {
                Logger.log(Log.WARN, "OperationHistoryRepository", "Failed to get groups", null);
                // If the query fails or is interrupted, the backup continues and writes an empty
                // history.
                history = new ArrayList<>();
            }

            final List<ComponentData> loaded = history;
            activity.runOnUiThread(() -> {
                WriteHistoryDocumentTask task = new WriteHistoryDocumentTask(activity, uri);
                // The observer is registered before the task starts, so it receives the write result.
                task.result.observe(activity, new BackupResultObserver(activity));
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        loaded.toArray(new ComponentData[0]));
            });
        });
    }
}
