package app.ui.checkroot.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.checkroot.CheckRootActivity;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

/****************************************************************************
 * A {@link Observer} that finishes {@link CheckRootActivity} with a failed launcher state result.
 ****************************************************************************/
public final class CheckRootResultObserver implements Observer<Integer> {

    // Member Variables
    // =============================================================================================================

    /**
     * A {@link CheckRootActivity} for which this observer was intended for.
     */
    public final CheckRootActivity activity;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for CheckRootResultObserver.
     *
     * @param parent A {@link CheckRootActivity} for which this observer was intended for.
     */
    public CheckRootResultObserver(final CheckRootActivity parent) {
        activity = parent;
    }


    // Observer Members
    // =============================================================================================================

    @Override
    public final void onChanged(final Integer result) {
        // The received value is never read. Every emission, null included, finishes the activity
        // with the Failure result code.
        this.activity.markFinishing();
        // The result has to be set before finish() or the caller will not receive it.
        this.activity.setResult(LauncherStateResult.Failure.getResultCode());
        this.activity.finish();
    }
}
