/*
 * Waits for the application list to load as a launcher step. The activity observes
 * ApplicationWatcher's loading state through LoadApplicationsObserver, and getDefaultResult is
 * overridden to give Success. STATE gives the intent and title and does not override shouldShow.
 */
package com.dalrimex.appmanager.ui.launcher.activities.loadapplications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.launcher.state.loadapplications.LoadApplicationsObserver;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class LoadApplicationsActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, LoadApplicationsActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.loading_applications);
        }
    };

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    // The step ends when loading does (LoadApplicationsObserver), and it always succeeds
    @Override
    public LauncherStateResult getDefaultResult() {
        return LauncherStateResult.Success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is tied to this activity's lifecycle and is dropped when the activity is
        // destroyed.
        ApplicationWatcher.getLoadingState().observe(this, new LoadApplicationsObserver(this));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "LoadApplicationsActivity";
    }
}
