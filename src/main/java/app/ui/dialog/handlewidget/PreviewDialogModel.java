package app.ui.dialog.handlewidget;

import app.dialog.DialogViewModel;

/**
 * View model for the {@link HandleWidgetActionDialogFragment}.
 */
public final class PreviewDialogModel extends DialogViewModel {

    /**
     * Creates a new instance of a {@link PreviewDialogModel}.
     */
    public PreviewDialogModel() {
        super();
        // This adds nothing to DialogViewModel beyond this extraFlags value.
        extraFlags = 9;
    }

}
