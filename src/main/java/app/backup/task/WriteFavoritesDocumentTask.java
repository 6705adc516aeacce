/*
 * Writes a single GroupBackup to the task's document, then reports the outcome with a toast before
 * passing it on to the callback.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.core.log.Logger;
import app.backup.GroupBackup;
import app.base.activity.AppUtils;

import com.dalrimex.appmanager.root_20201007.R;

import java.io.IOException;

import okio.BufferedSink;

public final class WriteFavoritesDocumentTask extends WriteDocumentTask<GroupBackup, Boolean> {

    public WriteFavoritesDocumentTask(Context context, Uri uri){
        super(context, uri);
    }

    @Override
    public Boolean write(Uri uri, GroupBackup[] params) {
        boolean result = false;
        // Exactly one non-null backup is required; zero, two or a null element give false without
        // opening the document.
        if (AppUtils.size(params) == 1 && params[0] != null) try {

            try (BufferedSink writer = openSink(uri)) {
                AppUtils.writeObject(writer, params[0]);
                AppUtils.flush(writer);
                // The sink is closed by the try block after finish; an IOException from opening,
                // writing or closing skips the success flag and is logged.
                AppUtils.finish(writer);
            }
            result = true;
        }
        catch (final IOException e) {
            Logger.log(Log.WARN, "WriteFavoritesDocumentAsyncTask", "An error occurred during favorites backup", e);
        }

        return result;
    }

    @Override
    public void onFinished(final Boolean result) {
        final Context context = getContext();

        if (context != null) {
            // A null result shows the failure message, the same as false.
            Toast.makeText(context, result != null && result ? R.string.backup_success : R.string.backup_failure, Toast.LENGTH_LONG).show();
        }

        callback.onResult(result);
    }
}
