package app.ui.history.backup;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;

/**
 * Handles the return from the file manager launched after a successful backup.
 */
public final class BackupCallback implements ActivityResultCallback {

    /**
     * {@link BackupHistoryActivity} instance.
     */
    public final BackupHistoryActivity activity;

    /**
     * {@link BackupCallback} constructor initializes instance variables.
     *
     * @param historyActivity {@link BackupHistoryActivity} instance.
     */
    public BackupCallback(BackupHistoryActivity historyActivity) {
        activity = historyActivity;
    }

    /**
     * {@inheritDoc}
     * Called whenever the user returns from the {@code FileManagerActivity}.
     *
     * @param result {@link ActivityResult} of the launched activity.
     */
    @Override
    public void onActivityResult(Object result) {
        // The returned result is ignored. The backup was already written, so the outcome is always
        // RESULT_OK.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
