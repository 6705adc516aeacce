// Stand-in for com.google.android.gms.tasks.Tasks (play-services-tasks), which is not served here.
// Makes tasks that are already complete; the Firebase stand-ins work synchronously.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
