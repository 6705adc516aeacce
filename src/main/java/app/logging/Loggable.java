/*
 * Gives a class a fixed, non-null tag for its log messages.
 */
package app.logging;

import androidx.annotation.NonNull;

/**
 Implemented by the parts that name themselves in the log
 */
public interface Loggable{

    @NonNull
    String getLogTag();
}
