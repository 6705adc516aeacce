package app.ui.list.bindings;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.backup.task.ReadPackagesDocumentTask;

/**
 * An {@link b.a.e.b_2} for the picked package document URI.
 */
public final class ImportUriListener implements b.a.e.b_2<Uri> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public ImportUriListener(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(final Uri uri) {

        final ApplicationListFragment fragment = this.fragment;

        // A null URI is ignored, so no task is created and no progress dialog appears.
        if (uri != null) {

            final ReadPackagesDocumentTask task = new ReadPackagesDocumentTask(fragment.requireContext());
            // Both observers are attached before the task runs, so neither the start nor the
            // results are missed.
            task.result.e(fragment, new ImportResultObserver(fragment));
            task.started.e(fragment, new ImportStartObserver(fragment));

            // Runs on the shared thread pool instead of the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        }
    }
}
