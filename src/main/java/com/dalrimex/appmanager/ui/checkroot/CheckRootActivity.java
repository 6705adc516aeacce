package com.dalrimex.appmanager.ui.checkroot;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;

/**
 A step of the launcher: {@link #launchConfig} describes it to the launcher
 */
public final class CheckRootActivity extends LauncherStateActivity {

    public static final LauncherState launchConfig = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, CheckRootActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.checking_root_access);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return launchConfig;
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "CheckRootActivity";
    }
}
