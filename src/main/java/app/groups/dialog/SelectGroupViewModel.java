package app.groups.dialog;

import app.dialog.DialogViewModel;
import app.lifecycle.SingleLiveEvent;
import app.operation.history.FavoriteGroup;

/**
 * ViewModel class for {@link SelectGroupDialogFragment}.
 */
public final class SelectGroupViewModel extends DialogViewModel {

    /**
     * {@link SingleLiveEvent} that is triggered when the positive button is clicked.
     */
    public SingleLiveEvent<Void> confirmEvent = new SingleLiveEvent<>();

    /**
     * The {@link FavoriteGroup} chosen by the user.
     */
    public SingleLiveEvent<FavoriteGroup> selectedGroup = new SingleLiveEvent<>();

    /**
     * Constructor for {@link SelectGroupViewModel}.
     */
    public SelectGroupViewModel() {
        // Fixed for this type; the uninstall and update view models set 19 and 20.
        extraFlags = 13;
    }
}
