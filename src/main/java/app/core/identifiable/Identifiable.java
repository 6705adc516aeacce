/*
 * A contract for constants that are stored and passed as integer ids and shown by a localized
 * name.
 */
package app.core.identifiable;

import android.content.Context;

/**
 A constant known by a stable id, which intents and settings carry in its place
 */
public interface Identifiable{

    int getId();

    String getDisplayName(Context context);

    boolean matches(int id);
}
