package app.update.dialog;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dialog.alert.AlertDialogViewModel;

/**
 * ViewModel class for {@link UpdateDialogFragment}.
 */
public final class UpdateDialogViewModel extends AlertDialogViewModel {

    /**
     * Whether or not the update is required.
     */
    public boolean required;

    /**
     * Whether or not the data has been initialized.
     */
    public AtomicBoolean loaded = new AtomicBoolean();

    /**
     * Constructor for {@link UpdateDialogViewModel}.
     */
    public UpdateDialogViewModel() {
        // Matches the 20 that UpdateViewModels passes to obtainViewModel.
        extraFlags = 20;
    }

    @Override
    public void setNegativeText(String text) {
        this.negativeText = text;
    }

    public void setNeutralText(String text) {
        this.neutralText = text;
    }

    @Override
    public void setMessage(String text) {
        this.message = text;
    }
}
