/*
 * Exports every given ComponentData item as one OperationsBackup in the task's document, then
 * shows a success or failure toast and hands the result on to the callback.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.core.log.Logger;
import app.backup.OperationsBackup;
import app.operation.history.ComponentData;
import app.base.activity.AppUtils;

import com.dalrimex.appmanager.root_20201007.R;

import java.io.IOException;

import okio.BufferedSink;

public final class WriteHistoryDocumentTask extends WriteDocumentTask<ComponentData, Boolean> {

    public WriteHistoryDocumentTask(Context context, Uri uri){
        super(context, uri);
    }

    @Override
    public Boolean write(Uri uri, ComponentData[] params) {
        boolean result = false;
        // Any count above zero is accepted; with no items nothing is written and false is
        // returned.
        if (AppUtils.size(params) > 0) try {

            try (BufferedSink writer = openSink(uri)) {
                // All items go into a single backup object, so one document holds the whole array.
                AppUtils.writeObject(writer, new OperationsBackup(params));
                AppUtils.flush(writer);
                AppUtils.finish(writer);
            }
            result = true;
        }
        catch (final IOException e) {
            Logger.log(Log.WARN, "WriteHistoryDocumentAsyncTask", "An error occurred during backup", e);
        }

        return result;
    }

    @Override
    public void onFinished(final Boolean result) {
        final Context context = getContext();

        if (context != null) {
            Toast.makeText(context, result != null && result ? R.string.backup_success : R.string.backup_failure, Toast.LENGTH_LONG).show();
        }

        // The callback still runs when the context is gone and no toast was shown.
        callback.onResult(result);
    }
}
