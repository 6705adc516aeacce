package app.ui.deadpackage.listeners;

import android.app.Activity;
import android.view.View;

import com.dalrimex.appmanager.ui.deadpackage.DeadPackageActivity;

/****************************************************************************
 * A {@link View.OnClickListener} that cancels and finishes {@link DeadPackageActivity}.
 ****************************************************************************/
public final class DeadPackageCloseListener implements View.OnClickListener {

    // Member Variables
    // =============================================================================================================

    /**
     * An {@link DeadPackageActivity} for which this listener was intended for.
     */
    public final DeadPackageActivity activity;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for DeadPackageCloseListener.
     *
     * @param parent A {@link DeadPackageActivity} for which this listener was intended for.
     */
    public DeadPackageCloseListener(final DeadPackageActivity parent) {
        activity = parent;
    }


    // OnClickListener Members
    // =============================================================================================================

    @Override
    public final void onClick(final View itemView) {
        // The result is set before finish() so the caller receives it. Any click on a view with
        // this listener closes the activity as cancelled. The clicked view is not inspected.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
