package app.dialog.edittext;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

/**
 Shows the placeholder text of the view model in the
 input layout of the dialog
 */
public final class PlaceholderObserver
implements Observer<String>{

    public final EditTextDialogFragment dialog;

    public PlaceholderObserver(@NonNull final EditTextDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(final String newText){
        // Reads dialog.binding on each call, so it may only be registered after binding is set, as
        // onCreateDialog does.
        this.dialog.binding.textInputLayout.setPlaceholderText(newText);
    }
}
