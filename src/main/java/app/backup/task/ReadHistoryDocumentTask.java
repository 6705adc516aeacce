/*
 * Collects recorded component operations from one or more documents in the background: each
 * non-null Uri is opened with openSource, decoded as an OperationsBackup, and all its operations
 * are appended to one list. A document that fails to open or decode is logged and skipped, and
 * entries already taken from other documents stay in place.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.log.Logger;
import app.backup.OperationsBackup;
import app.components.entries.ComponentInfo;
import app.base.activity.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

/**
 * An {@link AsyncTask} that restores backup information from a document.
 */
public final class ReadHistoryDocumentTask extends
        ReadDocumentTask<List<ComponentInfo>> {

    /**
     * Creates a new instance of {@link ReadHistoryDocumentTask}.
     *
     * @param context Reference to a {@link Context}.
     */
    public ReadHistoryDocumentTask(final Context context) {
        super(context);
    }

    @Override
    public List<ComponentInfo> doInBackground(final Uri... params) {
        final List<ComponentInfo> componentDataList = new ArrayList<>();

        if (AppUtils.size(params) > 0) {
            OperationsBackup backup;
            BufferedSource source;
            for (final Uri uri : params) {
                if (uri != null) try {
                    source = openSource(uri);
                    try {
                        backup = AppUtils.readObject(source, OperationsBackup.class);
                        // Operations from several documents are concatenated in argument order,
                        // duplicates across documents are kept, and a backup with an empty list
                        // adds nothing.
                        if (backup != null)
                            componentDataList.addAll(backup.operations);
                    } catch(Throwable throwable) {
                        // Close the source, keeping the original failure
                        try {
                            source.close();
                        } catch(Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }

                        throw throwable;
                    }

                    source.close();
                } catch (final Exception e) {
                    // Only Exception is caught here, so an Error thrown while reading still leaves
                    // the task.
                    Logger.log(Log.INFO, "ReadHistoryDocumentAsyncTask", "An error occurred during restore", e);
                }
            }
        }

        // With no Uris the list is empty rather than null.
        return componentDataList;
    }
}
