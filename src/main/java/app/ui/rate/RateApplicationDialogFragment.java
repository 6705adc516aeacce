package app.ui.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.dialog.BaseDialogFragment;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.settings.Settings;
import com.dalrimex.view.Button;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

/**
 * The {@code RateApplicationDialogFragment} is used for displaying a dialog that asks the
 * user to rate the application.
 */
public final class RateApplicationDialogFragment
    extends BaseDialogFragment<RateApplicationViewModel> {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh creation counts as a showing. A recreation passes a saved state and is not
        // counted again.
        if (savedInstanceState == null) {
            BaseApplication.getInstanceSettings().postponeRateDialog();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createBuilder();

        // Inflate with our layout
        Context context = requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_rate_application, null, false);
        Objects.requireNonNull(root, "rootView");
        builder.setView(root);

        return builder.create();
    }

    /**
     * POSITIVE (rate now) and NEUTRAL (never) both save show_rate_dialog as false so the prompt stops
     * appearing. POSITIVE also opens the rating page, and NEGATIVE (later) only logs its event.
     * Every button, including NONE, then reaches the base handler.
     */
    @Override
    public void onButtonClicked(Button button) {
        switch (button) {
            case POSITIVE: {
                AppUtils.logEvent(requireContext(), "rate_application_now");
                Settings settings = BaseApplication.getInstanceSettings();
                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("show_rate_dialog", false);
                settings.save(editor, true);
                AppUtils.openStorePage(requireActivity());
                break;
            }
            case NEGATIVE:
                AppUtils.logEvent(requireContext(), "rate_application_later");
                break;
            case NEUTRAL: {
                AppUtils.logEvent(requireContext(), "rate_application_never");
                Settings settings = BaseApplication.getInstanceSettings();
                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("show_rate_dialog", false);
                settings.save(editor, true);
                break;
            }
            default:
                /* no-op */
                break;
        }
        super.onButtonClicked(button);
    }

    @Override
    public String getLogTag() {
        return "RateDialogFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
