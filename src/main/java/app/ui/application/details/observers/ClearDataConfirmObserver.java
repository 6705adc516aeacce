package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;
import com.dalrimex.view.Button;

/**
 * An Observer implementation which attempts to clear the data of the current app when the confirmation
 * dialog reports {@link Button#POSITIVE}.
 */
public final class ClearDataConfirmObserver implements Observer<Button> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link ClearDataConfirmObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public ClearDataConfirmObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Any result other than POSITIVE, including null, does nothing. Comparing from the constant
     * side keeps a null result from causing a NullPointerException.
     */
    @Override
    public void onChanged(final Button result) {

        // Determine which button was clicked.
        if (Button.POSITIVE.equals(result)) {
            // Start a ClearData operation.
            activity.startOperation(Operation.ClearData);
        }
    }
}
