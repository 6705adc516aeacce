/*
 * Activity base that tracks user activity across the process. onUserInteraction and onPause write
 * the elapsed-realtime clock into the static lastActiveTime, so any activity can measure idle time
 * from it. showDialog tags each dialog with its class name and uses that tag to avoid showing two
 * dialogs of the same class at once. Subclasses supply the licence checker.
 */
package app.core.base;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrimex.licensing.LicenseCheckerLifecycle;

import java.util.concurrent.atomic.AtomicLong;

import app.logging.Loggable;

/**
 Base of the application's activities: keeps when the user was last active in any of them,
 shows dialogs and gives its licence checker
 */
public abstract class ActivityBase
extends AppCompatActivity
implements Loggable{

    /**
     The {@link SystemClock#elapsedRealtime()} of the user's last activity in the process
     */
    public static final AtomicLong lastActiveTime = new AtomicLong();

    public static void updateLastActiveTime(){
        // AtomicLong lets any thread read and write the time without locking.
        lastActiveTime.set(SystemClock.elapsedRealtime());
    }

    public abstract LicenseCheckerLifecycle getLicenseChecker();

    /**
     Shows the dialog unless one of its class is showing already; {@code cancelable} tells whether a tap outside or
     back closes it
     */
    public void showDialog(@NonNull final DialogFragment dialog, final boolean cancelable){
        dialog.setCancelable(cancelable);
        if(!isShowing(dialog)){
            // The tag is the class name, which is the same tag isShowing searches for.
            dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
        }else{
            // A dialog that one of its buttons closes shows until the messages already queued have run: looked at again then
            getWindow().getDecorView().post(() -> {
                // The isStateSaved check skips showing after onSaveInstanceState, where committing
                // the fragment transaction would throw IllegalStateException.
                if(!isShowing(dialog) && !getSupportFragmentManager().isStateSaved()){
                    dialog.show(getSupportFragmentManager(), dialog.getClass().getName());
                }
            });
        }
    }

    private boolean isShowing(final DialogFragment dialog){
        final Fragment shown = getSupportFragmentManager().findFragmentByTag(dialog.getClass().getName());
        // A fragment found under the tag whose dialog exists but is no longer showing, such as one
        // being dismissed, counts as not showing.
        return shown instanceof DialogFragment && ((DialogFragment)shown).getDialog() != null && ((DialogFragment)shown).getDialog().isShowing();
    }

    @Override
    public void onUserInteraction(){
        super.onUserInteraction();
        updateLastActiveTime();
    }

    // Refreshed on leaving, not on resuming, so that a resumed activity can tell how long it was idle
    @Override
    protected void onPause(){
        updateLastActiveTime();
        super.onPause();
    }
}
