/*
 * Builds a single-choice dialog from the view model's choices, labelling each one and checking the
 * current selection.
 */
package app.dialog.choice;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import app.dialog.BaseDialogFragment;

/**
 Shows a {@link ChoiceDialogViewModel}: a tap on a value writes it to the selection and closes the dialog
 */
public class ChoiceDialogFragment
extends BaseDialogFragment<ChoiceDialogViewModel>{

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState){
        final Choice[] choices = viewModel.choices;
        final CharSequence[] labels = new CharSequence[choices.length];
        for(int i = 0; i < choices.length; i++){
            labels[i] = choices[i].getLabel(requireContext());
        }
        // indexOf compares with equals and returns -1 when the selection is null or is not among
        // the choices, which leaves no item checked.
        return createBuilder().setSingleChoiceItems(labels, Arrays.asList(choices).indexOf(viewModel.selection.getValue()), (dialog, which) -> {
            viewModel.selection.setValue(choices[which]);
            // Dismissing right after the write closes the dialog on the first tap, with no confirm
            // button.
            dismiss();
        }).create();
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "ChoiceDialogFragment";
    }
}
