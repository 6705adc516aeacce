/*
 * Runs the licence check as one launcher step and prepares an alert dialog that offers the store
 * page, a retry or exit when the licence is not granted. STATE tells the launcher how to start
 * this activity and what title to show, and getFinishFlag hands that same STATE back. onCreate
 * first fills the dialog view model and subscribes VerifyLicenseButtonObserver to its button
 * clicks. It then subscribes VerifyLicenseResultObserver to the checker's response codes and
 * starts a check.
 */
package com.dalrimex.appmanager.ui.launcher.activities.verifylicense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogViewModel;
import app.launcher.state.LauncherState;
import app.launcher.state.LauncherStateActivity;
import app.launcher.state.verifylicense.VerifyLicenseButtonObserver;
import app.launcher.state.verifylicense.VerifyLicenseResultObserver;

/**
 A step of the launcher: {@link #STATE} describes it to the launcher
 */
public final class VerifyLicenseActivity extends LauncherStateActivity {

    /**
     * A single instance shared by the class; getFinishFlag returns this same reference.
     */
    public static final LauncherState STATE = new LauncherState() {

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context) {
            return new Intent(context, VerifyLicenseActivity.class);
        }

        @NonNull
        @Override
        public String getTitle(@NonNull Context context) {
            return ResourceUtils.getString(context, R.string.verifying_license);
        }
    };

    /**
     The dialog shown when the licence is not granted: store page, retry, exit
     */
    public AlertDialogViewModel dialogViewModel;

    @NonNull
    @Override
    public LauncherState getFinishFlag() {
        return STATE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogViewModel = DialogViewModels.obtainViewModel(this, AlertDialogViewModel.class, 21);
        dialogViewModel.extraFlags = 21;
        dialogViewModel.message = ResourceUtils.getString(this, R.string.license_not_verified);
        // license_refused is a format pattern; the app name is inserted into it using
        // ResourceUtils.locale rather than the default locale.
        dialogViewModel.customView = String.format(ResourceUtils.locale, ResourceUtils.getString(this, R.string.license_refused), ResourceUtils.getString(this, R.string.app_name));
        // The labels put the store on the neutral button, retry on the negative and exit on the
        // positive; a click on any of them reaches VerifyLicenseButtonObserver through
        // buttonClicks.
        dialogViewModel.neutralText = ResourceUtils.getString(this, R.string.open_store);
        dialogViewModel.negativeText = ResourceUtils.getString(this, R.string.retry);
        dialogViewModel.positiveText = ResourceUtils.getString(this, R.string.exit);
        dialogViewModel.buttonClicks.observe(this, new VerifyLicenseButtonObserver(this));

        // LiveData keeps the last code, so this observer, registered while the activity is only
        // created, receives the code once the activity is started.
        getLicenseChecker().responseCode.observe(this, new VerifyLicenseResultObserver(this));
        // Passing false means a real server request happens only when BaseLicenseChecker reports a
        // retryable state; otherwise the last response code is posted again.
        getLicenseChecker().check(false);
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "VerifyLicenseActivity";
    }
}
