/*
 * Sends one message to the Android log at the given priority. When a throwable is given, its stack
 * trace is added on a new line.
 */
package app.core.log;

import android.util.Log;

import androidx.annotation.Nullable;

/**
 Writes to the log with a priority of {@link Log}
 */
public final class Logger{

    public static void log(final int priority, final String tag, final String message, @Nullable final Throwable throwable){
        Log.println(priority, tag, throwable == null ? message : message + '\n' + Log.getStackTraceString(throwable));
    }

    private Logger(){
    }
}
