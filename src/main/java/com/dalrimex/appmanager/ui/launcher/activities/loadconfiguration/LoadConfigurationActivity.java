/*
 * Loads the remote configuration as a launcher step. The activity observes
 * RemoteConfig.deadPackages through LoadConfigurationObserver. deadPackageLauncher can start
 * another activity, whose result LoadConfigurationResultListener receives. STATE gives the intent
 * and title and does not override shouldShow.
 */
package com.dalrimex.appmanager.ui.launcher.activities.loadconfiguration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.launcher.state.loadconfiguration.LoadConfigurationObserver;
import app.launcher.state.loadconfiguration.LoadConfigurationResultListener;
import app.settings.RemoteConfig;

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

    /**
     * Registered in a field initializer so it exists before the activity is created, as
     * registerForActivityResult requires; it is public, so code outside this class can launch
     * through it.
     */
    public final ActivityResultLauncher<Intent> deadPackageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoadConfigurationResultListener(this));

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observed with the activity as owner, so the observer stops once the activity is
        // destroyed.
        RemoteConfig.deadPackages.observe(this, new LoadConfigurationObserver(this));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "LoadConfigurationActivity";
    }
}
