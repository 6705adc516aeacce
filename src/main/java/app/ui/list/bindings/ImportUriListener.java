package app.ui.list.bindings;

import android.net.Uri;
import android.os.AsyncTask;

import androidx.activity.result.ActivityResultCallback;

import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.backup.task.ReadPackagesDocumentTask;

/**
 * An {@link ActivityResultCallback} for the picked package document URI.
 */
public final class ImportUriListener implements ActivityResultCallback<Uri> {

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
    public void onActivityResult(final Uri uri) {

        // A null URI is ignored, so no task is created and no progress dialog appears.
        if (uri != null) {

            final ReadPackagesDocumentTask task = new ReadPackagesDocumentTask(fragment.requireContext());
            // Both observers are attached before the task runs, so neither the start nor the
            // results are missed.
            task.result.observe(fragment, new ImportResultObserver(fragment));
            task.started.observe(fragment, new ImportStartObserver(fragment));

            // Runs on the shared thread pool instead of the serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uri);
        }
    }
}
