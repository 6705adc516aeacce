package app.background;

import android.os.AsyncTask;

import app.support.RootShell;

import java.lang.ref.WeakReference;

/**
 * Runs RootShell.INSTANCE.start() off the main thread and reports its outcome once to a weakly
 * held listener.
 */
public class BackgroundCheckTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Held weakly so a pending task does not keep the listener alive; a collected listener is
     * silently skipped.
     */
    public WeakReference<BackgroundCheckTask.Listener> listener;
    /**
     * Stays false if start() threw or never ran, so a cancelled task reports false.
     */
    public boolean result;

    /**
     * Called on both completion and cancellation, so the listener hears back exactly once either
     * way.
     */
    public final void notifyListener()
    {
        if (this.listener == null)
        {
            return;
        }
        Listener current = this.listener.get();
        if (current != null)
        {
            current.onResult(this.result);
        }
    }

    @Override
    public Boolean doInBackground(Void... params)
    {
        // The returned Boolean only says whether start() completed without throwing; its own
        // answer goes into result.
        try
        {
            result = RootShell.INSTANCE.start();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    @Override
    public void onCancelled(Boolean success)
    {
        notifyListener();
    }

    @Override
    public void onPostExecute(Boolean success)
    {
        notifyListener();
    }

    @Override
    public void onPreExecute()
    {
    }

    public interface Listener
    {
        void onResult(boolean rootAvailable);
    }
}
