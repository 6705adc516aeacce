/*
 * Shows the battery optimization dialog as one step of the launcher's state flow. STATE tells the
 * flow how to start this activity and what title to show, and it asks
 * BatteryOptimizationDialogFragment.shouldShow whether the step is needed; getFinishFlag hands
 * back the same STATE. onCreate obtains the dialog's view model, passes it to the fragment as
 * arguments and observes its dismiss results before showing the dialog.
 */
package com.dalrimex.appmanager.ui.batteryoptimization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.ui.dialog.batteryoptimization.BatteryOptimizationDialogModel;
import app.ui.dialog.batteryoptimization.BatteryOptimizationDialogFragment;
import app.core.base.ui.batteryoptimization.DismissObserver;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;

public class BatteryOptimizationActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, BatteryOptimizationActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.checking_configuration);
        }

        @Override
        public boolean shouldShow(@NonNull Context context) {
            return BatteryOptimizationDialogFragment.shouldShow(context);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogFragment dialogFragment = new BatteryOptimizationDialogFragment();
        BatteryOptimizationDialogModel model = DialogViewModels.obtainViewModel(this, BatteryOptimizationDialogModel.class, 2);
        dialogFragment.setArguments(AppUtils.toArguments(model));
        // The observer is tied to this activity's lifecycle, so dismiss results are delivered only
        // while the activity is active, and the observer is removed when the activity is
        // destroyed.
        model.dismissResults.observe(this, new DismissObserver(this));
        dialogFragment.show(getSupportFragmentManager(), "BatteryOptimizationDialogFragment");
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "BatteryOptimizationActivity";
    }
}
