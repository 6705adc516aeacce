/*
 * Runs one component operation off the main thread. doInBackground calls the subclass's
 * runOperation with the stored ComponentInfo and returns its boolean, which AsyncTask hands to
 * onPostExecute on the main thread. The context is held through a WeakReference so a pending task
 * does not keep an activity alive. Subclasses must check get() for null before using it. result is
 * written on the background thread, so main-thread code should rely on the value passed to
 * onPostExecute.
 */
package app.components.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.components.entries.ComponentInfo;
import app.core.log.Logger;
import app.logging.Loggable;

import java.lang.ref.WeakReference;

/**
 * Base task for running component operations.
 */
public abstract class ComponentOperationTask extends AsyncTask<Void, Void, Boolean> implements Loggable {

    /**
     * The target entry to execute operation.
     */
    public final ComponentInfo operation;

    /**
     * The context, held weakly.
     */
    public final WeakReference<Context> context;

    /**
     * The resultant value from the operation.
     */
    public boolean result;

    /**
     * Creates a new instance of a {@link ComponentOperationTask}.
     *
     * @param context   The current Context instance.
     * @param operation The operation info.
     */
    public ComponentOperationTask(@Nullable final Context context, @NonNull final ComponentInfo operation) {
        this.operation = operation;
        // The reference can hold null from the start, since the constructor accepts a null
        // context.
        this.context = new WeakReference<>(context);
    }

    /**
     * Represents the component operation to run on the device.
     *
     * @param operation The {@link ComponentInfo} instance.
     * @return {@code true} to indicate the operation was successful, otherwise false.
     */
    public abstract boolean runOperation(ComponentInfo operation);

    /**
     * This runs on the AsyncTask background thread, so runOperation implementations must not touch
     * views.
     */
    @Override
    public Boolean doInBackground(final Void... args) {
        // Any Exception is logged and swallowed, and result then keeps its previous value, false
        // unless set earlier. Errors are not caught.
        try {
            result = runOperation(operation);
        } catch(Exception e) {
            // Log any exception thrown by the operation
            Logger.log(Log.WARN, "RootComponentOperationAsyncTask", "Unhandled exception while processing operation", e);
        }
        // Autoboxed to Boolean, so onPostExecute never receives null.
        return result;
    }

}
