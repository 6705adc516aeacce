/*
 * Builds a feedback dialog from an inflated layout that shows a preview of the debug report. On
 * the positive button it writes an HTML email to the support address, optionally with a full debug
 * report appended, and hands it to a mail app. The views are looked up one at a time, and the
 * first missing one throws an exception. prepareArguments fills in the view model class and key
 * only where the caller left them out, and onCreate stops the back key and outside touches from
 * cancelling the dialog.
 */
package com.dalrimex.appmanager.dialogs.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ShareCompat;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.view.Button;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.dialog.action.ActionDialogModel;
import app.support.DebugInfo;
import app.base.activity.AppUtils;
import app.ui.binding2.SettingInputBinding;
import app.dialog.BaseDialogFragment;
import app.dialog.DialogViewModels;
import app.core.resources.ResourceUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * {@link BaseDialogFragment} implementation for sending feedback to support for App Manager.
 */
public final class FeedbackDialogFragment extends BaseDialogFragment<ActionDialogModel> {

    /**
     * {@link SettingInputBinding} reference.
     */
    public SettingInputBinding binding;

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = createBuilder();

        final View contentView = getLayoutInflater().inflate(R.layout.dialog_feedback, null, false);

        // Bind the views by hand; a missing view fails with its resource name
        int missingId = R.id.switch_include_system_information;
        final SwitchCompat toggle = contentView.findViewById(R.id.switch_include_system_information);
        if (toggle != null) {
            // missingId is moved forward before each lookup, so it always holds the ID of the view
            // being looked up at that moment.
            missingId = R.id.text_input_edit_text;
            final TextInputEditText inputField = contentView.findViewById(R.id.text_input_edit_text);
            if (inputField != null) {
                missingId = R.id.text_input_layout_feedback;
                final TextInputLayout inputLayout = contentView.findViewById(R.id.text_input_layout_feedback);
                if (inputLayout != null) {
                    missingId = R.id.text_view_system_information;
                    final TextView textViewSystemInformation = contentView.findViewById(R.id.text_view_system_information);
                    if (textViewSystemInformation != null) {
                        // The cast expects the root of dialog_feedback to be a LinearLayout; any
                        // other root type throws ClassCastException here.
                        binding = new SettingInputBinding((LinearLayout) contentView, toggle, inputField, inputLayout,
                                textViewSystemInformation);
                        // The preview is built with the flag set to false, while the report sent
                        // in onButtonClicked is built with it set to true, so the two texts can
                        // differ.
                        textViewSystemInformation.setText(DebugInfo.buildReport(requireContext(), false));

                        builder.setView(binding.container);

                        return builder.create();
                    }
                }
            }
        }

        // This line is reached only when a lookup returned null, and missingId then names that
        // view.
        final String resourceName = contentView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onButtonClicked(@NonNull final Button button) {
        if (Button.POSITIVE.equals(button)) {

            final Activity activity = requireActivity();

            final String inputText = AppUtils.asString(binding.inputField.getText());
            String emailText = inputText;

            // The report is appended only when the switch is on; when it is off, the email holds
            // just the typed text.
            if (binding.toggle.isChecked()) {
                final String debugInfo = DebugInfo.buildReport(activity, true);
                // Because the body is sent as HTML, breaks are written as <br/>; for example,
                // input "Hi" becomes "Hi<br/><br/>-----…<br/>" followed by the report and a
                // closing dashed line.
                emailText = inputText
                        + "<br/><br/>-----------------------------------------------<br/>" + debugInfo + "-----------------------------------------------<br/>";
            }

            final Intent intent = ShareCompat.IntentBuilder.from(activity)
                    .addEmailTo(ResourceUtils.getString(activity, R.string.support_email_address))
                    .setHtmlText(emailText)
                    .setSubject("Example App Manager Feedback")
                    .getIntent();
            // ShareCompat builds an ACTION_SEND intent; switching to ACTION_SENDTO with mailto:
            // data limits the handlers to email clients.
            intent.setAction(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));

            // When no activity can take the intent, the user gets a short toast instead of a
            // crash.
            if (!AppUtils.startActivitySafely(activity, intent)) {
                Toast.makeText(activity, ResourceUtils.getString(activity, R.string.error_sending_email), Toast.LENGTH_SHORT).show();
            }
        }
        // The base handler runs for every button, including after a failed send.
        super.onButtonClicked(button);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @NonNull
    public Bundle prepareArguments(@NonNull final Bundle args) {
        // Each default is written only when the key is absent, so values the caller supplies win.
        if (!AppUtils.hasExtra(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS")) {
            args.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", ActionDialogModel.class);
        }
        if (!AppUtils.hasExtra(args, "com.dalrimex.dialogs.extra.VIEW_MODEL_KEY")) {
            args.putString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", DialogViewModels.viewModelKey(ActionDialogModel.class, 8));
        }
        return args;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String getLogTag() {
        return "FeedbackDialogFragment";
    }
}
