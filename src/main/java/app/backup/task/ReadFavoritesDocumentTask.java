/*
 * Restores favourite groups from one or more documents in the background: each non-null Uri is
 * opened with openSource, decoded as a GroupBackup, and kept only when it holds at least one
 * group. A failure on one document is logged and the loop moves on to the next, so the returned
 * list holds one entry per document that decoded, possibly none.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.log.Logger;
import app.backup.GroupBackup;
import app.base.activity.AppUtils;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

/**
 * An {@link AsyncTask} that restores backup information from a document.
 */
public final class ReadFavoritesDocumentTask extends
        ReadDocumentTask<List<GroupBackup>> {

    /**
     * Creates a new instance of {@link ReadFavoritesDocumentTask}.
     *
     * @param context Reference to a {@link Context}.
     */
    public ReadFavoritesDocumentTask(final Context context) {
        super(context);
    }

    @Override
    public List<GroupBackup> doInBackground(final Uri... params) {
        final List<GroupBackup> groupBackupList = new ArrayList<>();

        if (AppUtils.size(params) > 0) {
            GroupBackup backup;
            BufferedSource source;
            for (final Uri uri : params) {
                // A null Uri is skipped silently, without a log entry.
                if (uri != null) try {
                    source = openSource(uri);
                    try {
                        backup = AppUtils.readObject(source, GroupBackup.class);
                        if (backup != null && AppUtils.size(backup.groups) > 0)
                            groupBackupList.add(backup);
                    } catch(Throwable throwable) {
                        // Close the source, keeping the original failure
                        try {
                            source.close();
                        } catch(Throwable suppressed) {
                            throwable.addSuppressed(suppressed);
                        }

                        // The rethrown failure reaches the catch below, where it is logged with
                        // any close failure attached as suppressed.
                        throw throwable;
                    }

                    // If this close throws, the backup has already been added, so it stays in the
                    // result even though the error is logged.
                    source.close();
                } catch (final Exception e) {
                    Logger.log(Log.INFO, "ReadFavoritesDocumentAsyncTask", "An error occurred during restore", e);
                }
            }
        }

        return groupBackupList;
    }
}
