package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;
import com.dalrimex.view.Button;

/**
 * An Observer implementation which attempts to uninstall the current app when the confirmation
 * dialog reports {@link Button#POSITIVE}.
 */
public final class UninstallConfirmObserver implements Observer<Button> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link UninstallConfirmObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public UninstallConfirmObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Only POSITIVE starts the uninstall. Calling equals on the constant means a null result is
     * ignored instead of throwing.
     */
    @Override
    public void onChanged(final Button result) {

        // Determine which button was clicked.
        if (Button.POSITIVE.equals(result)) {
            // Start an Uninstall operation.
            activity.startOperation(Operation.Uninstall);
        }
    }
}
