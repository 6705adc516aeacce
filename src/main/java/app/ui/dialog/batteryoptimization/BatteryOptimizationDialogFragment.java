package app.ui.dialog.batteryoptimization;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.settings.Settings;
import com.dalrimex.view.Button;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.dialog.alert.AlertDialogFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An alert dialog for prompting a user to allow the current application to ignore battery optimizations, if
 * possible.
 */
public final class BatteryOptimizationDialogFragment extends AlertDialogFragment<BatteryOptimizationDialogModel> {

    /**
     * Whether this dialog has been shown during this session.
     */
    public static AtomicBoolean shown = new AtomicBoolean(false);

    /**
     * Checks whether the {@link BatteryOptimizationDialogFragment} should be shown depending on the current state of
     * the application and platform.
     *
     * @param context The {@link Context} used to determine battery optimization state.
     * @return {@code true} if this dialog should be shown, otherwise {@code false}.
     */
    public static boolean shouldShow(@NonNull final Context context) {
        // Do nothing if we've already shown the dialog this session
        if (shown.get()) return false;
        // Not necessary below Marshmallow
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        // Also check if we're able to skip showing the dialog according to the user
        Settings settings = BaseApplication.getInstanceSettings();
        // The default is true, so a missing preference lets the dialog show. The opt-out stored
        // by the NEUTRAL button below turns it off.
        if (!settings.getBoolean("show_battery_optimization_dialog", true)) return false;

        // isIgnoringBatteryOptimizations exists from API 23, so the Marshmallow check must come
        // first. The dialog is wanted only while the app is not exempt.
        return !AppUtils.getSystemService(context, PowerManager.class)
                .isIgnoringBatteryOptimizations(context.getPackageName());
    }

    @Override
    public void onButtonClicked(@NonNull Button which) {
        final Context context = getContext();

        // POSITIVE opens the exemption settings screen and NEUTRAL stores the opt-out. Other
        // buttons get no extra handling before super runs.
        switch(which) {
            case POSITIVE:
                // Open the battery optimization settings
                if (context != null) {
                    final boolean result = AppUtils.startActivitySafely(context,
                            new Intent(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                    if (!result) Toast.makeText(context, R.string.error_launching_application, Toast.LENGTH_SHORT).show();
                }
                break;
            case NEUTRAL:
                // Never show this dialog again
                final Settings settings = BaseApplication.getInstanceSettings();
                final SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("show_battery_optimization_dialog", false);
                settings.save(editor, true);
                break;
        }
        super.onButtonClicked(which);
    }

    @Override
    public void customizeBuilder(@NonNull MaterialAlertDialogBuilder builder) {
        // shown is set when the builder is customised, not in shouldShow, so checking alone never
        // suppresses the dialog. Being static, it lasts for the process.
        shown.set(true);
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "BatteryOptimizationDialogFragment";
    }
}
