/*
 * Asks the system to uninstall this app itself when the positive button is pressed, showing a long
 * error toast if nothing can handle the request. Every button press is then passed to the base
 * handler. prepareArguments adds a default view model class and key only where they are missing,
 * and screen tracking is turned on for this dialog.
 */
package com.dalrimex.appmanager.dialogs.uninstall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.view.Button;

import app.base.BaseApplication;
import app.uninstall.UninstallDialogViewModel;
import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogFragment;

/**
 * {@link AlertDialogFragment} implementation for uninstalling App Manager.
 */
public final class UninstallDialogFragment extends AlertDialogFragment<UninstallDialogViewModel> {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onButtonClicked(@NonNull final Button button) {
        if (Button.POSITIVE.equals(button)) {

            final Application application = BaseApplication.instance;
            final Context context = requireContext();

            final Intent intent = new Intent(Intent.ACTION_DELETE);
            // The target comes from the application's own package name, giving a URI of the form
            // "package:<name>".
            intent.setData(Uri.parse("package:" + application.getPackageName()));

            if (!AppUtils.startActivitySafely(context, intent)) {
                // The toast uses the application context, so it does not depend on the fragment
                // still being attached.
                Toast.makeText(application, R.string.error_uninstalling_app_manager, Toast.LENGTH_LONG).show();
            }
        }
        // The base handler runs for every button, whether or not the uninstall screen opened.
        super.onButtonClicked(button);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Bundle prepareArguments(@NonNull final Bundle args) {
        // Caller-supplied values are kept; the defaults fill only missing keys.
        if (!AppUtils.hasExtra(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS")) {
            args.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", UninstallDialogViewModel.class);
        }
        if (!AppUtils.hasExtra(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_KEY")) {
            args.putString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", DialogViewModels.viewModelKey(UninstallDialogViewModel.class, 19));
        }
        return args;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String getLogTag() {
        return "UninstallDialogFragment";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldTrackScreen() {
        // Returning true turns on screen tracking for this dialog.
        return true;
    }
}
