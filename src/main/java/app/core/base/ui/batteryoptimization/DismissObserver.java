/*
 * Finishes the battery optimization activity with a success result whenever the observed value
 * changes. The Integer itself is never read, so every button and any other result end the step the
 * same way.
 */
package app.core.base.ui.batteryoptimization;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.batteryoptimization.BatteryOptimizationActivity;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

/**
 Ends the battery optimization step once its dialog is gone, whichever button closed it
 */
public final class DismissObserver
implements Observer<Integer>{

    public final BatteryOptimizationActivity activity;

    public DismissObserver(final BatteryOptimizationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(final Integer result){
        activity.finishWithResult(LauncherStateResult.Success);
    }
}
