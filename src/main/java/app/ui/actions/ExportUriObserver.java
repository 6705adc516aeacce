/*
 * Receives the document Uri chosen for an export and starts a WritePackagesDocumentTask. The task
 * writes the selected application entries to that Uri on the thread pool.
 */
package app.ui.actions;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.result.ActivityResultCallback;

import app.components.entries.ApplicationEntry;
import app.backup.task.WritePackagesDocumentTask;

import java.util.Objects;

public final class ExportUriObserver implements ActivityResultCallback<Uri> {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onActivityResult(Uri value) {
        Objects.requireNonNull(fragment);
        // A null Uri starts nothing. Both observers are tied to the fragment's lifecycle and are
        // attached before execution begins.
        if (value != null) {
            WritePackagesDocumentTask task =
                    new WritePackagesDocumentTask(fragment.requireContext(), value);
            task.result.observe(fragment, new ExportResultObserver(fragment));
            task.started.observe(fragment, new ExportStartObserver(fragment));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    fragment.getSelectedEntries().toArray(
                            new ApplicationEntry[0]));
        }
    }

    public ExportUriObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
