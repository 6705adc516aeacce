package app.core.base;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.dalrimex.licensing.LicenseCheckerLifecycle;

import java.util.concurrent.atomic.AtomicLong;

import app.logging.OperationCallback;

/**
 Base of the application's activities: keeps when the user was last active in any of them,
 shows dialogs and gives its licence checker
 */
public abstract class ActivityBase
extends AppCompatActivity
implements OperationCallback{

    /**
     The {@link SystemClock#elapsedRealtime()} of the user's last activity in the process
     */
    public static final AtomicLong lastActiveTime = new AtomicLong();

    public static void updateLastActiveTime(){
        lastActiveTime.set(SystemClock.elapsedRealtime());
    }

    public abstract LicenseCheckerLifecycle getLicenseChecker();

    /**
     Shows the dialog; {@code cancelable} tells whether a tap outside or back closes it
     */
    public void showDialog(@NonNull final DialogFragment dialog, final boolean cancelable){
        dialog.setCancelable(cancelable);
        dialog.show(getSupportFragmentManager(), null);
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
