package com.dalrimex.appmanager.ui.batteryoptimization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import b.m.b.l;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.ui.dialog.batteryoptimization.BatteryOptimizationDialogModel;
import app.core.base.dialog.batteryoptimization.BatteryOptimizationUtils;
import app.core.base.ui.batteryoptimization.DismissObserver;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;

public class BatteryOptimizationActivity extends LauncherStateActivity {

    public static final LauncherState launchConfig = new LauncherState() {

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
            return BatteryOptimizationUtils.shouldShow(context);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return launchConfig;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        l fragmentManager = AppUtils.getFragmentManager(this);

        DialogViewModels.obtainViewModel(this, BatteryOptimizationDialogModel.class, 2).dismissResults.e(this, new DismissObserver(this));
        fragmentManager.k(w(), "BatteryOptimizationDialogFragment");
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "BatteryOptimizationActivity";
    }
}
