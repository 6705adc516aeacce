/*
 * Lists the stages the authentication screen moves through, each with a fixed int ID, and maps
 * those IDs back to constants. Class initialization builds STAGES_BY_ID, rejecting duplicate IDs,
 * and then registers StageFactory, which resolves an ID through that map or returns a given
 * fallback.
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

/**
 * IDs do not follow declaration order. SetPassword has ID 3 and ConfirmPassword has ID 4, although
 * ConfirmPassword is declared first and has ordinal 2, so IDs have to be read through STAGES_BY_ID
 * and not as ordinals.
 */
public enum AuthenticationStage implements Identifiable {

    /**
     * Indicates that the {@link AuthenticationActivity} is currently authenticating with
     * a user's fingerprint.
     */
    AuthenticateWithFingerprint(0x0001),

    /**
     * Indicates that the {@link AuthenticationActivity} is currently authenticating with
     * a user's password.
     */
    AuthenticateWithPassword(0x0002),

    /**
     * Indicates that the {@link AuthenticationActivity} is currently waiting for the
     * user to repeat the entered password.
     */
    ConfirmPassword(0x0004),

    /**
     * Indicates that the {@link AuthenticationActivity} is currently waiting for the
     * user to input a password.
     */
    SetPassword(0x0003);

    /**
     * A {@link SparseArray} that maps each {@link Identifiable} by its ID.
     */
    public static final SparseArray<AuthenticationStage> STAGES_BY_ID;

    static {
        STAGES_BY_ID = new SparseArray<>();

        for (AuthenticationStage value : AuthenticationStage.values()) {
            // A repeated ID throws during class initialization, which makes the whole enum
            // unusable instead of letting one constant overwrite another.
            if (STAGES_BY_ID.get(value.getId()) != null) {
                throw new IllegalStateException(Formatter.describe(AuthenticationStage.class, new StringBuilder(), " contains duplicate ids"));
            }
            STAGES_BY_ID.put(value.getId(), value);
        }
    }

    /**
     * The unique identifier for this {@link AuthenticationStage}.
     */
    public final int id;

    AuthenticationStage(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getDisplayName(Context context) {
        // Returns the constant name as is; the context is ignored.
        return name();
    }

    @Override
    public boolean matches(int id) {
        return IdentifiableUtils.matches(this, id);
    }

    /**
     * A {@link IdentifiableFactory} which resolves {@link AuthenticationStage} values by ID.
     */
    @AutoService(IdentifiableFactory.class)
    public static final class StageFactory implements IdentifiableFactory {

        @NonNull
        @Override
        public Type getType() {
            return AuthenticationStage.class;
        }

        @NonNull
        @Override
        public Identifiable resolve(int id, @NonNull Identifiable fallback) {
            // A fallback that is not an AuthenticationStage throws ClassCastException. ID 3
            // resolves to SetPassword; an unknown ID such as 8 returns the fallback.
            AuthenticationStage fallbackStage = (AuthenticationStage) fallback;
            AuthenticationStage value = STAGES_BY_ID.get(id);

            return (value == null) ? fallbackStage : value;
        }
    }

    static {
        // Runs only after STAGES_BY_ID is filled, because static blocks execute in textual order.
        IdentifiableRegistry.register(new StageFactory());
    }
}
