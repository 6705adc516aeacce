package app.dialog.edittext;

import android.text.Editable;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;

/**
 Shows the text of the view model in the input field of the dialog
 */
public final class TextObserver
implements Observer<String>{

    public final EditTextDialogFragment dialog;

    public TextObserver(@NonNull final EditTextDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(final String newText){
        final Editable oldTextEditable = dialog.binding.textInput.getText();
        // A null Editable counts as null text, so areEqual compares null with the new value.
        final String oldText = (oldTextEditable == null ? null : oldTextEditable.toString());

        // Only update the view when the value really differs, so that
        // the user's typing, which comes back here, does not reset it
        if(!AppUtils.areEqual(newText, oldText)){
            // setText fires the fragment's text watcher. That watcher posts only when the view
            // model differs, which ends the round trip here.
            dialog.binding.textInput.setText(newText);
        }
    }
}
