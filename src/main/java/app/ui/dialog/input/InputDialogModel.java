package app.ui.dialog.input;

import app.dialog.edittext.EditTextViewModel;
import app.lifecycle.SingleLiveEvent;

/**
 * View model for the {@link InputDialogFragment}.
 */
public final class InputDialogModel extends EditTextViewModel {

    /**
     * The id returned by the repository for the entered text.
     */
    public SingleLiveEvent<Long> savedGroupId;

    /**
     * Creates a new instance of a {@link InputDialogModel}.
     */
    public InputDialogModel() {
        // savedGroupId is non-null from construction on, so the fragment can use it without a check.
        savedGroupId = new SingleLiveEvent<>();
        extraFlags = 5;
    }

}
