package app.ui.history.backup;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;
import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;

/**
 * Finishes the backup flow once the write task reports. False means failure; a null value would
 * throw on unboxing.
 */
public final class BackupResultObserver implements Observer {

    /**
     * {@link BackupHistoryActivity} instance.
     */
    public final BackupHistoryActivity activity;

    /**
     * {@link BackupResultObserver} constructor initializes instance variables.
     *
     * @param historyActivity {@link BackupHistoryActivity} instance.
     */
    public BackupResultObserver(BackupHistoryActivity historyActivity) {
        activity = historyActivity;
    }

    /**
     * {@inheritDoc}
     * Called when the Live Data change with a new value from a push update.
     */
    @Override
    public void onChanged(Object data) {
        final Boolean value = (Boolean) data;
        if (!value) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        // When showManageFiles is set, the activity stays open until BackupCallback receives the
        // file manager's result.
        if (activity.showManageFiles) {
            activity.fileManagerLauncher.launch(new Intent(activity, FileManagerActivity.class),
                    null);
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
