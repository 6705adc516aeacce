/*
 * Runs the changelog step of the launcher. STATE builds the step's intent and title, and asks the
 * instance settings whether the step is shown at all. The activity shows the changelog layout and
 * ends the step with Success when continue is pressed; nothing shown here ends it with Failure.
 */
package com.dalrimex.appmanager.ui.changelog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

import app.base.BaseApplication;
import app.core.resources.ResourceUtils;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class ChangelogActivity extends LauncherStateActivity {

    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, ChangelogActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.changelog);
        }

        @Override
        public boolean shouldShow(@NonNull Context context) {
            // The step is skipped when this settings flag is off; the flag is read from the
            // settings on every call.
            return BaseApplication.getInstanceSettings().isShowChangeLog();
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
        setContentView(R.layout.activity_changelog);
        // Pressing continue reports Success for this step.
        findViewById(R.id.button_continue).setOnClickListener(view -> finishWithResult(LauncherStateResult.Success));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "ChangelogActivity";
    }
}
