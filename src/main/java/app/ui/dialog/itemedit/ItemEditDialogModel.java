package app.ui.dialog.itemedit;

import app.dialog.edittext.EditTextViewModel;
import app.lifecycle.SingleLiveEvent;

/**
 * View model for the {@link ItemEditDialogFragment}.
 */
public final class ItemEditDialogModel extends EditTextViewModel {

    /**
     * The identifier passed to the {@link app.operation.history.FavoriteGroup} being saved.
     */
    public long applicationId;

    /**
     * The id returned by the repository after the entry is saved.
     */
    public SingleLiveEvent<Long> result3;

    /**
     * Creates a new instance of a {@link ItemEditDialogModel}.
     */
    public ItemEditDialogModel() {
        // result3 exists from construction, while applicationId keeps Java's default 0 until a
        // caller assigns it.
        result3 = new SingleLiveEvent<>();
        extraFlags = 5;
    }

}
