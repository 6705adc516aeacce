/*
 * Runs a small state machine that either unlocks the app or sets a new password, keeping the
 * current AuthenticationStage and AuthenticationMode in a ViewModel. onCreate binds the views,
 * wires the listeners and, on a fresh launch only, picks the first stage. Every submit goes
 * through onSubmitInput. A correct password leads to onModeConfirmed, which either finishes with
 * RESULT_OK or moves on to SetPassword, and SetPassword must be followed by a matching
 * ConfirmPassword before the hashed password is saved.
 */
package com.dalrimex.appmanager.ui.authentication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.ButtonBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.settings.Settings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.base.activity.BaseActivity;
import app.ui.binding2.InputDialogBinding;
import app.core.base.ui.authentication.AuthenticationViewModel;
import app.core.base.ui.authentication.CancelClickListener;
import app.core.base.ui.authentication.ClearErrorTask;
import app.core.base.ui.authentication.ConfirmClickListener;
import app.core.base.ui.authentication.EditorActionListener;
import app.core.base.ui.authentication.EndIconClickListener;
import app.core.base.ui.authentication.PasswordInputFilter;
import app.core.base.ui.authentication.StageObserver;
import app.core.resources.ResourceUtils;
import app.settings.ApplicationSettings;
import app.ui.binding.DualLayoutBinding;

import java.util.concurrent.Executor;

/**
 * An activity for authenticating the user or changing the authentication password.
 */
public final class AuthenticationActivity extends BaseActivity {

    public static final int DEFAULT_STAGE_INDEX = 0;

    /**
     * The {@link AuthenticationViewModel} for managing the ViewModel.
     */
    public AuthenticationViewModel viewModel;

    /**
     * A {@link Handler} for processing posted tasks.
     */
    public final Handler handler = new Handler();

    /**
     * An {@link Executor} which uses the {@link #handler} to execute commands on the main thread.
     */
    public final Executor executor = handler::post;

    /**
     * A task for clearing the current error text.
     */
    public final Runnable clearErrorTask = new ClearErrorTask(this);

    /**
     * A task for showing the keyboard in the input field.
     */
    public final Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            // Reads inputMethodManager and binding, which are only assigned in onCreate, so this
            // task must not run before onCreate has bound the views.
            inputMethodManager.showSoftInput(binding.input, 0);
        }
    };

    /**
     * An {@link InputMethodManager} for displaying the soft input keyboard.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Assigned only once every required view has been found in onCreate and null before that;
     * every method here that touches the input assumes it is set.
     */
    public InputDialogBinding binding;

    /**
     * True only when the use_password flag is on and a non-empty password is stored. onCreate
     * checks the stored password alone, so a stored password with the flag off still leads to the
     * password prompt.
     */
    public static boolean isPasswordProtected() {
        return BaseApplication.getInstanceSettings().getBoolean("use_password", false) && !AppUtils.isNullOrEmpty(BaseApplication.getInstanceSettings().getPassword());
    }

    public final String getInputText() {
        Editable text = binding.input.getText();
        // Returns the trimmed text, or an empty string when the field has no Editable, so callers
        // never need a null check; an entry of " abc " compares as "abc".
        return (text == null) ? "" : text.toString().trim();
    }

    public final void onSubmitInput() {
        AuthenticationStage stage = viewModel.stage.getValue();

        if (stage == null) {
            return;
        }

        switch (stage) {
            case AuthenticateWithFingerprint:
                // Fall back to entering the password.
                viewModel.stage.setValue(AuthenticationStage.AuthenticateWithPassword);
                break;

            case AuthenticateWithPassword:
            case ConfirmPassword:
            case SetPassword:

                // An empty field does nothing in every input stage: no error, no stage change, and
                // the field is not cleared. This check counts the raw characters, before
                // getInputText trims them.
                if (binding.input.length() <= 0) {
                    break;
                }

                switch (stage) {
                    case SetPassword:
                        viewModel.password.setValue(getInputText());
                        viewModel.stage.setValue(AuthenticationStage.ConfirmPassword);
                        break;

                    case ConfirmPassword:
                        String password = viewModel.password.getValue();

                        if (getInputText().equals(password)) {
                            Settings settings = BaseApplication.getInstanceSettings();
                            SharedPreferences.Editor editor = settings.preferences.edit();
                            // Only the hash of the confirmed entry is written under the password
                            // key, replacing any earlier value, and the activity then closes with
                            // RESULT_OK.
                            editor.putString("password", ApplicationSettings.hashPassword(password));
                            settings.save(editor, false);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // On a mismatch the first entry is dropped and the flow returns to
                            // SetPassword, so both entries have to be typed again.
                            showError(R.string.passwords_dont_match);
                            viewModel.stage.setValue(AuthenticationStage.SetPassword);
                        }
                        break;

                    case AuthenticateWithPassword:

                        // A wrong password leaves the stage unchanged, so the user can retry after
                        // the error.
                        if (BaseApplication.getInstanceSettings().isPassword(getInputText())) {
                            onModeConfirmed();
                        } else {
                            showError(R.string.invalid_password);
                        }
                        break;
                }

                // Runs after every non-empty submit, even when the confirm stage has already
                // called finish, so the next stage always starts with an empty field and the
                // keyboard hidden.
                binding.input.setText("");
                inputMethodManager.hideSoftInputFromWindow(binding.input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Called once the current password has been verified; with a null mode nothing happens and the
     * activity stays open.
     */
    public final void onModeConfirmed() {

        AuthenticationMode mode = viewModel.mode.getValue();

        if (mode == null) {
            return;
        }

        switch (mode) {

            case Authenticate:
                setResult(RESULT_OK);
                finish();
                break;

            case ChangePassword:
                // Changing the password needs the old one first, so the flow moves on to entering
                // a new one only at this point.
                viewModel.stage.setValue(AuthenticationStage.SetPassword);
                break;
        }

    }

    /**
     * Replaces any error already shown and restarts its timer. Removing the pending clearErrorTask
     * first means that, for example, a second error shown 3 s after the first stays for the full
     * 4000 ms instead of being cleared 1 s later.
     */
    public final void showError(@StringRes int resId) {
        binding.inputLayout.setError(ResourceUtils.getString(this, resId));
        binding.inputLayout.removeCallbacks(clearErrorTask);
        binding.inputLayout.postDelayed(clearErrorTask, 4000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolve and store the input method manager.
        inputMethodManager = AppUtils.getSystemService(this, InputMethodManager.class);

        // Bind the layout, failing with the name of the first required view that is missing.
        View root = getLayoutInflater().inflate(R.layout.activity_authentication, null, false);
        // missingId is set before each lookup, so when a lookup fails the break out of the labeled
        // block leaves it naming that view for the exception at the end.
        int missingId = R.id.bottom_container;
        bind:
        {
            View bottomContainerView = root.findViewById(R.id.bottom_container);
            if (bottomContainerView == null) {
                break bind;
            }
            LinearLayout bottomContainer = (LinearLayout) bottomContainerView;
            DualLayoutBinding bottomContainerBinding = new DualLayoutBinding(bottomContainer, bottomContainer);

            missingId = R.id.button_bar_layout;
            ButtonBarLayout buttonBarLayout = root.findViewById(R.id.button_bar_layout);
            if (buttonBarLayout == null) {
                break bind;
            }

            missingId = R.id.button_negative;
            Button negativeButton = root.findViewById(R.id.button_negative);
            if (negativeButton == null) {
                break bind;
            }

            missingId = R.id.button_positive;
            Button positiveButton = root.findViewById(R.id.button_positive);
            if (positiveButton == null) {
                break bind;
            }

            missingId = R.id.coordinator_layout;
            CoordinatorLayout coordinatorLayout = root.findViewById(R.id.coordinator_layout);
            if (coordinatorLayout == null) {
                break bind;
            }

            LinearLayout rootLayout = (LinearLayout) root;

            missingId = R.id.text_input_edit_text;
            TextInputEditText editText = root.findViewById(R.id.text_input_edit_text);
            if (editText == null) {
                break bind;
            }

            missingId = R.id.text_input_layout;
            TextInputLayout textInputLayout = root.findViewById(R.id.text_input_layout);
            if (textInputLayout == null) {
                break bind;
            }

            binding = new InputDialogBinding(rootLayout, bottomContainerBinding, buttonBarLayout, negativeButton,
                    positiveButton, coordinatorLayout, rootLayout, editText, textInputLayout);
            setContentView(rootLayout);

            binding.cancelButton.setOnClickListener(new CancelClickListener(this));
            binding.okButton.setOnClickListener(new ConfirmClickListener(this));
            binding.input.setOnEditorActionListener(new EditorActionListener(this));
            binding.input.setFilters(new InputFilter[]{PasswordInputFilter.INSTANCE});
            binding.inputLayout.setEndIconOnClickListener(new EndIconClickListener(this));

            // ViewModelProvider returns the same ViewModel after a configuration change, so mode
            // and stage survive recreation; that is why the initial values below are set only when
            // savedInstanceState is null.
            viewModel = new ViewModelProvider(this).get(AuthenticationViewModel.class);
            viewModel.stage.observe(this, new StageObserver(this));

            if (savedInstanceState == null) {
                AuthenticationMode mode = AppUtils.getEnumExtra(getIntent(), "com.dalrimex.appmanager.extra.MODE", AuthenticationMode.Authenticate);

                // With a stored password, the requested mode is kept and the first stage is
                // fingerprint when use_biometrics is on and password otherwise. With none stored,
                // the mode becomes ChangePassword whatever was requested.
                if (!AppUtils.isNullOrEmpty(BaseApplication.getInstanceSettings().getPassword())) {
                    viewModel.mode.setValue(mode);
                    viewModel.stage.setValue(BaseApplication.getInstanceSettings().getBoolean("use_biometrics", false)
                            ? AuthenticationStage.AuthenticateWithFingerprint
                            : AuthenticationStage.AuthenticateWithPassword);
                } else {
                    // No password is stored yet, so one has to be set first.
                    viewModel.mode.setValue(AuthenticationMode.ChangePassword);
                    viewModel.stage.setValue(AuthenticationStage.SetPassword);
                }
            }
            // Reached only after a full bind; any failed lookup skips this return and falls
            // through to the throw.
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "AuthenticationActivity";
    }
}
