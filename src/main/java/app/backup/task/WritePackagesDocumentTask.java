/*
 * Exports the given application entries as one PackagesBackup in the task's document and returns
 * whether the write completed; unlike the other write tasks, it defines no onFinished of its own.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.log.Logger;
import app.backup.PackagesBackup;
import app.components.entries.ApplicationEntry;
import app.base.activity.AppUtils;

import java.io.IOException;

import okio.BufferedSink;

public final class WritePackagesDocumentTask extends WriteDocumentTask<ApplicationEntry, Boolean> {

    public WritePackagesDocumentTask(Context context, Uri uri){
        super(context, uri);
    }

    @Override
    public Boolean write(Uri uri, ApplicationEntry[] params) {
        boolean result = false;
        // An empty argument list writes nothing and returns false.
        if (AppUtils.size(params) > 0) try {

            try (BufferedSink writer = openSink(uri)) {
                AppUtils.writeObject(writer, new PackagesBackup(params));
                AppUtils.flush(writer);
                AppUtils.finish(writer);
            }
            // Reached only when writing, finishing and closing the sink all completed without an
            // IOException.
            result = true;
        }
        catch (final IOException e) {
            Logger.log(Log.WARN, "WritePackagesDocumentAsyncTask", "An error occurred during export", e);
        }

        return result;
    }
}
