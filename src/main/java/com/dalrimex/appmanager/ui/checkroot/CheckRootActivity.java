/*
 * Checks for root access in the background when the activity is created and turns the answer into
 * the launcher step's outcome. BackgroundCheckTask calls back onResult. With root, the step
 * finishes at once. Without it, an alert view model is filled and shown as a dialog, and
 * CheckRootResultObserver reacts when that dialog is dismissed. STATE gives the intent and title
 * and does not override shouldShow.
 */
package com.dalrimex.appmanager.ui.checkroot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

import app.background.BackgroundCheckTask;
import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogViewModel;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.ui.checkroot.observers.CheckRootResultObserver;

import java.lang.ref.WeakReference;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class CheckRootActivity extends LauncherStateActivity implements BackgroundCheckTask.Listener {

    public static final LauncherState STATE = new LauncherState() {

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
        return STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BackgroundCheckTask task = new BackgroundCheckTask();
        // The task reaches the activity only through a weak reference, so a check still running
        // does not keep a destroyed activity from being collected.
        task.listener = new WeakReference<>(this);
        // Every onCreate starts a new check, including one after a configuration change.
        task.execute();
    }

    /**
     With root the step succeeds; without, a dialog says so and the step fails once it is closed
     */
    @Override
    public void onResult(boolean rootAvailable) {
        if (rootAvailable) {
            finishWithResult(LauncherStateResult.Success);
        } else {
            AlertDialogViewModel model = DialogViewModels.obtainViewModel(this, AlertDialogViewModel.class, 22);
            model.extraFlags = 22;
            model.message = ResourceUtils.getString(this, R.string.root_required);
            // The not-found text is a format string, filled with the application name in
            // ResourceUtils.locale.
            model.customView = String.format(ResourceUtils.locale, ResourceUtils.getString(this, R.string.root_not_found), ResourceUtils.getString(this, R.string.app_name));
            model.neutralText = ResourceUtils.getString(this, R.string.exit);
            // Dismissal results are observed with this activity as lifecycle owner, so the
            // observer stops when the activity is destroyed.
            model.dismissResults.observe(this, new CheckRootResultObserver(this));
            showDialog(AppUtils.createDialog(model), false);
        }
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "CheckRootActivity";
    }
}
