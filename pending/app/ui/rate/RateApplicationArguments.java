package app.ui.rate;

import app.dialog.DialogViewModel;

/**
 * The {@link DialogViewModel} which manages the UI data for the {@link RateApplicationDialogFragment}.
 */
public final class RateApplicationArguments
    extends DialogViewModel {

    /**
     * Only sets extraFlags; this dialog carries no other arguments.
     */
    public RateApplicationArguments() {
        super();
        this.extraFlags = 17;
    }

}
