package app.ui.launch;

import app.dialog.DialogViewModel;

/**
 * The {@link DialogViewModel} which manages the UI data for the {@link LaunchActivityDialogFragment}.
 */
public final class LaunchActivityArguments
    extends DialogViewModel {

    /** A {@link String} containing the package name of the application to launch. */
    public String packageName;

    /**
     * The only argument is the target package name. A null or empty name makes the dialog dismiss
     * itself in onCreate.
     */
    public LaunchActivityArguments() {
        super();
        this.extraFlags = 11;
    }
}
