/*
 * Keeps one process-wide session flag for password protection. Activities mark the session valid
 * when no password is set, ask for authentication on resume when the session is missing or stale,
 * and clear it when the user backs out of the task root. The authentication result comes back
 * through ClearTaskListener.
 */
package app.base.activity;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;
import com.dalrimex.appmanager.ui.authentication.AuthenticationMode;

import app.core.base.ActivityBase;
import app.core.manager.ui.authentication.AuthContract;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AuthenticatedActivity extends BaseActivity {
    public final static AtomicBoolean sessionAuthenticated = new AtomicBoolean();
    /**
     * Registered during field initialization, before the activity starts, which the activity
     * result API requires.
     */
    public final ActivityResultLauncher<AuthenticationMode> authLauncher = registerForActivityResult(new AuthContract(), new ClearTaskListener(this));

    public static boolean isAuthenticated() {
        return sessionAuthenticated.get();
    }

    /**
     * Expiry applies only when a password is set and the session is marked authenticated. Idle
     * time is measured from ActivityBase's last active timestamp.
     */
    public static boolean isAuthenticationExpired() {
        // authentication expires after five minutes
        return AuthenticationActivity.isPasswordProtected() && isAuthenticated() && AppUtils.elapsedSince(ActivityBase.lastActiveTime.get()) > 300000L;
    }

    public static void setAuthenticated(boolean authenticated) {
        if (authenticated) {
            // The timestamp is refreshed before the flag is set, so a new login is not read as
            // expired at once.
            ActivityBase.updateLastActiveTime();
        }

        sessionAuthenticated.set(authenticated);
    }

    public static boolean needsAuthentication() {
        return AuthenticationActivity.isPasswordProtected() && (!isAuthenticated() || isAuthenticationExpired());
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            // Leaving from the root of the task ends the session, so the next start asks again.
            setAuthenticated(false);
        }

        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isAuthenticated()) {
            // With no password the session counts as authenticated. With one it stays false until
            // the launcher result arrives.
            setAuthenticated(!AuthenticationActivity.isPasswordProtected());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsAuthentication()) {
            authLauncher.launch(AuthenticationMode.Authenticate, null);
        }
    }
}
