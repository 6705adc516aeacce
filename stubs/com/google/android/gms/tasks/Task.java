// Stand-in for com.google.android.gms.tasks.Task (play-services-tasks), which is not served here.
// A stand-in task is always complete when it is made (see Tasks): addOnCompleteListener calls the
// listener at once, synchronously, on the calling thread, instead of later on the main thread.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /** The result of a successful task; a failed task throws its cause, wrapped. */
    public TResult getResult() {
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** The failure's cause, or null when the task succeeded. */
    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
