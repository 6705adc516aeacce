package com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class LoadConfigurationActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, LoadConfigurationActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.loading_configuration);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "LoadConfigurationActivity";
    }
}
