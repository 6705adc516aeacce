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
    public long groupId;

    /**
     * The id returned by the repository after the entry is saved.
     */
    public SingleLiveEvent<Long> savedGroupId;

    /**
     * Creates a new instance of a {@link ItemEditDialogModel}.
     */
    public ItemEditDialogModel() {
        // savedGroupId exists from construction, while groupId keeps Java's default 0 until a
        // caller assigns it.
        savedGroupId = new SingleLiveEvent<>();
        extraFlags = 5;
    }

}
