/*
 * Turns one or more package-list documents back into application entries in the background. Each
 * non-null Uri is opened with openSource and decoded as a PackagesBackup, and every stored package
 * name is resolved through the ApplicationWatcher singleton. Names it cannot resolve are dropped,
 * and a document that fails is logged and skipped.
 */
package app.backup.task;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.core.log.Logger;
import app.backup.PackagesBackup;
import app.components.entries.ApplicationEntry;
import app.base.activity.AppUtils;

import com.dalrimex.appmanager.components.ApplicationWatcher;

import java.util.ArrayList;
import java.util.List;

import okio.BufferedSource;

/**
 * An {@link AsyncTask} that restores backup information from a document.
 */
public final class ReadPackagesDocumentTask extends
        ReadDocumentTask<List<ApplicationEntry>> {

    /**
     * Creates a new instance of {@link ReadPackagesDocumentTask}.
     *
     * @param context Reference to a {@link Context}.
     */
    public ReadPackagesDocumentTask(final Context context) {
        super(context);
    }

    @Override
    public List<ApplicationEntry> doInBackground(final Uri... params) {
        final List<ApplicationEntry> applicationEntryList = new ArrayList<>();

        if (AppUtils.size(params) > 0) {
            PackagesBackup backup;
            BufferedSource source;
            for (final Uri uri : params) {
                if (uri != null) try {
                    source = openSource(uri);
                    try {
                        backup = AppUtils.readObject(source, PackagesBackup.class);
                        // Names are resolved one at a time, so if an exception stops this loop
                        // midway, entries already added from this document stay in the result.
                        for(final String packageName : backup.packages) {
                            final ApplicationEntry applicationEntry = ApplicationWatcher.getInstance().getApplication(packageName);
                            // Only names the watcher returns an entry for are restored, and a name
                            // listed twice in a backup is added twice.
                            if (applicationEntry != null) applicationEntryList.add(applicationEntry);
                        }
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
                    Logger.log(Log.INFO, "ReadPackagesDocumentAsyncTask", "An error occurred during restore", e);
                }
            }
        }

        // The list may be empty but is never null.
        return applicationEntryList;
    }
}
