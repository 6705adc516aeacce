/*
 * Starts a background package load whenever a non-null PackageSet is emitted. Any earlier task is
 * cancelled first and its result is detached from the view lifecycle, so only the newest task's
 * list reaches the adapter through ApplicationLoadObserver.
 */
package app.favorites.group;

import android.os.AsyncTask;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.collections.PackageSet;

public final class ApplicationLoadTriggerObserver implements Observer {

    public final FavoritesGroupFragment fragment;

    public ApplicationLoadTriggerObserver(FavoritesGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        PackageSet set = (PackageSet) value;
        if (set != null) {
            // lock makes cancelling, replacing and starting the task one step.
            synchronized (fragment.lock) {
                // Replace any running load with a new one for the given packages
                if (fragment.loadTask != null) {
                    fragment.loadTask.cancel(true);
                    // Detaching the old task's result stops a cancelled load from still pushing
                    // stale items into the adapter.
                    fragment.loadTask.result.removeObservers(fragment.getViewLifecycleOwner());
                }
                (fragment.loadTask = new FavoritesGroupFragment.LoadPackagesTask(fragment.requireContext())).result
                        .observe(fragment.getViewLifecycleOwner(), new ApplicationLoadObserver(fragment));
                // The task runs on AsyncTask's thread pool executor with the emitted set as its
                // single parameter. Its observer is already attached at this point.
                fragment.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new PackageSet[]{set});
            }
        }
    }
}
