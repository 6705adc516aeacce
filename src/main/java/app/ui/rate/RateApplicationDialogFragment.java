package app.ui.rate;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
        builder.setView((LinearLayout) root);

        return builder.create();
    }

    /**
     * Ordinals 1 (rate now) and 3 (never) both save show_rate_dialog as false so the prompt stops
     * appearing. Ordinal 1 also opens the rating page, and ordinal 2 (later) only logs its event.
     * Every ordinal, including unknown ones, then reaches the base handler.
     */
    @Override
    public void onButtonClicked(Button button) {
        switch (button.ordinal()) {
            case 1: {
                AppUtils.logEvent(requireContext(), "rate_application_now");
                Settings settings = BaseApplication.getInstanceSettings();
                SharedPreferences.Editor editor = settings.preferences.edit();
                editor.putBoolean("show_rate_dialog", false);
                settings.save(editor, true);
                AppUtils.openStorePage(requireActivity());
                break;
            }
            case 2:
                AppUtils.logEvent(requireContext(), "rate_application_later");
                break;
            case 3: {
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
