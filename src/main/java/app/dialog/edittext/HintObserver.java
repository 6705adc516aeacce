package app.dialog.edittext;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

/**
 Shows the hint of the view model in the input layout of the dialog
 */
public final class HintObserver
implements Observer<String>{

    public final EditTextDialogFragment dialog;

    public HintObserver(@NonNull final EditTextDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(final String newText){
        // Reads binding on each call, so it must be registered after onCreateDialog sets binding.
        dialog.binding.textInputLayout.setHint(newText);
    }
}
