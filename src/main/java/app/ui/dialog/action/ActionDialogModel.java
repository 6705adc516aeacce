package app.ui.dialog.action;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.dialog.DialogViewModel;
import app.core.resources.ResourceUtils;

/**
 * View model holding the button texts of the action dialog.
 */
public final class ActionDialogModel extends DialogViewModel {

    /**
     * Creates a new instance of a {@link ActionDialogModel}.
     */
    public ActionDialogModel() {
        super();
        extraFlags = 8;
        BaseApplication app = BaseApplication.instance;
        // Only the negative and neutral texts are set here; the positive text stays as
        // DialogViewModel leaves it.
        negativeText = ResourceUtils.getString(app, R.string.cancel);
        neutralText = ResourceUtils.getString(app, R.string.send);
    }

}
