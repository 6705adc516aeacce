/*
 * Reacts to each new authentication stage of the activity's view model. A fingerprint stage either
 * shows the platform's biometric prompt or, when the platform can't offer one, rewrites the stage
 * value to the password stage. Every other stage sets the input field's hint and posts the
 * activity's keyboard task. The prompt's outcomes are fed back into the same stage value or into
 * the activity's confirmation, so every path ends at the password field or at a confirmed mode.
 */
package app.core.base.ui.authentication;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;
import com.dalrimex.appmanager.ui.authentication.AuthenticationStage;

import app.core.resources.ResourceUtils;

/**
 Shows the stage: the fingerprint prompt where the platform offers one (else the password),
 or the password field with the stage's hint and the keyboard
 */
public final class StageObserver
implements Observer<AuthenticationStage>{

    public final AuthenticationActivity activity;

    public StageObserver(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onChanged(final AuthenticationStage stage){
        final int hint;
        switch(stage){
            case AuthenticateWithFingerprint:
                // The SDK check comes first so that BiometricManager, which was added in API 29
                // (Q), is never looked up on an older platform; a device that reports no usable
                // biometric also goes to the password stage.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || activity.getSystemService(BiometricManager.class).canAuthenticate() != BiometricManager.BIOMETRIC_SUCCESS){
                    activity.viewModel.stage.setValue(AuthenticationStage.AuthenticateWithPassword);
                }
                else{
                    showFingerprintPrompt();
                }
                // Returning here skips the hint and keyboard steps, which only the password stages
                // use.
                return;
            case SetPassword: hint = R.string.enter_new_password;
                break;
            case ConfirmPassword: hint = R.string.confirm_password;
                break;
            // Any other stage, including the password stage that the fingerprint case falls back
            // to, asks for the existing password.
            default: hint = R.string.enter_password;
        }
        activity.binding.inputLayout.setHint(ResourceUtils.getString(activity, hint));
        // The task is posted to the handler, so it runs after the current message rather than
        // inside this callback.
        activity.handler.post(activity.showKeyboardTask);
    }

    /**
     A confirmed fingerprint confirms the mode; cancelling or failing falls back to the password
     */
    public void showFingerprintPrompt(){
        // The negative button and both callbacks run on the activity's executor.
        new BiometricPrompt.Builder(activity)
                .setTitle(ResourceUtils.getString(activity, R.string.app_name))
                .setNegativeButton(ResourceUtils.getString(activity, R.string.use_password), activity.executor,
                        (dialog, which) -> activity.viewModel.stage.setValue(AuthenticationStage.AuthenticateWithPassword))
                .build()
                .authenticate(new CancellationSignal(), activity.executor, new BiometricPrompt.AuthenticationCallback(){
                    // Only a success confirms. A single unrecognised finger calls
                    // onAuthenticationFailed, which is not overridden here, so the prompt stays
                    // open for another try.
                    @Override
                    public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result){
                        activity.onModeConfirmed();
                    }

                    // Errors include the user cancelling the prompt; each one drops to the
                    // password stage.
                    @Override
                    public void onAuthenticationError(final int errorCode, final CharSequence errString){
                        activity.viewModel.stage.setValue(AuthenticationStage.AuthenticateWithPassword);
                    }
                });
    }
}
