/*
 * Defines the two modes the authentication screen runs in, each with a fixed int ID that can be
 * turned back into a constant. Class initialization first builds MODES_BY_ID, rejecting duplicate
 * IDs, and only then registers ModeFactory, whose resolve looks IDs up in that map and falls back
 * to a given value.
 */
package com.dalrimex.appmanager.ui.authentication;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.google.auto.service.AutoService;

import app.core.identifiable.Identifiable;
import app.core.identifiable.IdentifiableFactory;
import app.core.identifiable.IdentifiableRegistry;
import app.core.identifiable.IdentifiableUtils;
import app.format.Formatter;

import java.lang.reflect.Type;

public enum AuthenticationMode implements Identifiable {

    /**
     * Indicates that the user is authenticating to access the application and will not be
     * able to modify the password.
     */
    Authenticate(0x0001),

    /**
     * Indicates that the activity will require the user to confirm the current password
     * before allowing the user to modify the password.
     */
    ChangePassword(0x0002);

    /**
     * A {@link SparseArray} that maps each {@link Identifiable} by its ID.
     */
    public static final SparseArray<AuthenticationMode> MODES_BY_ID;

    static {
        MODES_BY_ID = new SparseArray<>();

        for (AuthenticationMode value : AuthenticationMode.values()) {
            // A repeated ID throws during class initialization, so any use of the enum fails
            // instead of one constant silently replacing another in the map.
            if (MODES_BY_ID.get(value.getId()) != null) {
                throw new IllegalStateException(Formatter.describe(AuthenticationMode.class, new StringBuilder(), " contains duplicate ids"));
            }
            MODES_BY_ID.put(value.getId(), value);
        }
    }

    /**
     * The unique identifier for this {@link AuthenticationMode}.
     */
    public final int id;

    AuthenticationMode(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDisplayName(Context context) {
        // Returns the constant's name unchanged; the context is not used.
        return name();
    }

    @Override
    public boolean matches(int id) {
        return IdentifiableUtils.matches(this, id);
    }

    /**
     * A {@link IdentifiableFactory} which resolves {@link AuthenticationMode} values by ID.
     */
    @AutoService(IdentifiableFactory.class)
    public static final class ModeFactory implements IdentifiableFactory {

        @NonNull
        @Override
        public Type getType() {
            return AuthenticationMode.class;
        }

        @NonNull
        @Override
        public Identifiable resolve(int id, @NonNull Identifiable fallback) {
            // The fallback must be an AuthenticationMode, or the cast throws ClassCastException
            // before the lookup. ID 2 resolves to ChangePassword; ID 5 returns the fallback.
            AuthenticationMode fallbackMode = (AuthenticationMode) fallback;
            AuthenticationMode value = MODES_BY_ID.get(id);

            return (value == null) ? fallbackMode : value;
        }
    }

    static {
        // Static blocks run in textual order after the constants exist, so the map is already full
        // when the factory is registered.
        IdentifiableRegistry.register(new ModeFactory());
    }
}
