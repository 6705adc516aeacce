/*
 * Builds the texts for the battery optimization prompt once, when it is constructed, by reading
 * string resources through the application instance. BatteryOptimizationDialogFragment decides
 * what each button does.
 */
package app.ui.dialog.batteryoptimization;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.BaseApplication;
import app.dialog.alert.AlertDialogViewModel;
import app.core.resources.ResourceUtils;

/**
 * View model holding the texts of the battery optimization dialog.
 */
public final class BatteryOptimizationDialogModel extends AlertDialogViewModel {

    /**
     * Creates a new instance of a {@link BatteryOptimizationDialogModel}.
     */
    public BatteryOptimizationDialogModel() {
        super();
        extraFlags = 2;

        BaseApplication app = BaseApplication.instance;
        // The warning resource is a format string, and the app name fills its placeholder using
        // ResourceUtils.locale.
        customView = String.format(ResourceUtils.locale,
                ResourceUtils.getString(app, R.string.battery_optimized_warning),
                ResourceUtils.getString(app, R.string.app_name));
        negativeText = ResourceUtils.getString(app, R.string.no);
        positiveText = ResourceUtils.getString(app, R.string.never);
        neutralText = ResourceUtils.getString(app, R.string.yes);
    }

}
