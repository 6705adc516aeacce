package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import app.dialog.progress.ProgressViewModel;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which dismisses the current progress dialog once the observed value is no longer true.
 */
public final class ProgressObserver implements Observer<Boolean> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor of {@link ProgressObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public ProgressObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Boolean showing) {
        // A null value is treated the same as false, so it also dismisses. A true value leaves the
        // dialog alone.
        if (showing == null || !showing) {
            final ProgressViewModel progressViewModel = activity.progressViewModel;
            // This stays null when no progress dialog has been set up, and then there is nothing
            // to dismiss.
            if (progressViewModel != null) {
                progressViewModel.dismiss();
            }
        }
    }
}
