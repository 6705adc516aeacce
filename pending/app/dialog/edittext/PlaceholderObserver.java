package app.dialog.edittext;

import androidx.annotation.NonNull;

import b.p.s;

/**
 Shows the placeholder text of the view model in the
 input layout of the dialog
 */
public final class PlaceholderObserver
implements s<String>{

    public final EditTextDialogFragment dialog;

    public PlaceholderObserver(@NonNull final EditTextDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public final void a(final String newText){
        // Reads dialog.binding on each call, so it may only be registered after binding is set, as
        // g does.
        this.dialog.binding.textInputLayout.setPlaceholderText(newText);
    }
}
