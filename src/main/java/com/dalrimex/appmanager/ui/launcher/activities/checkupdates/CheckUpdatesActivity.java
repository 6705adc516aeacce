/*
 * Checks for a newer version as a launcher step. STATE shows the step only when PlatformCheck
 * reports that a check is due. The activity hands RemoteConfig.latestVersionCode to
 * CheckUpdatesObserver, which receives its values while the activity is alive.
 */
package com.dalrimex.appmanager.ui.launcher.activities.checkupdates;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.platform.PlatformCheck;
import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.launcher.state.checkupdates.CheckUpdatesObserver;
import app.settings.RemoteConfig;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class CheckUpdatesActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, CheckUpdatesActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.checking_for_updates);
        }

        // The update prompt puts the next check off (a day when shown, a week on Later)
        @Override
        public boolean shouldShow(@NonNull Context context) {
            // Decided afresh on each call; nothing here stores the answer.
            return PlatformCheck.isCheckDue();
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
        // Observed with the activity as owner, so the observer stops receiving values once the
        // activity is destroyed.
        RemoteConfig.latestVersionCode.observe(this, new CheckUpdatesObserver(this));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "CheckUpdatesActivity";
    }
}
