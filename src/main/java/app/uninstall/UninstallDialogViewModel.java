package app.uninstall;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.dialog.alert.AlertDialogViewModel;
import app.core.resources.ResourceUtils;

/**
 * ViewModel class for the uninstall confirmation dialog.
 */
public final class UninstallDialogViewModel extends AlertDialogViewModel {

    /**
     * Constructor for {@link UninstallDialogViewModel}.
     */
    public UninstallDialogViewModel() {
        extraFlags = 19;

        BaseApplication app = BaseApplication.instance;
        // The app name is formatted into the confirmation text through ResourceUtils.locale.
        customView = String.format(ResourceUtils.locale, ResourceUtils.getString(app, R.string.confirm_uninstall), ResourceUtils.getString(app, R.string.app_name));
        negativeText = ResourceUtils.getString(app, R.string.cancel);
        // Confirming uses the neutral button labelled OK; the negative button cancels.
        neutralText = ResourceUtils.getString(app, R.string.ok);
    }
}
