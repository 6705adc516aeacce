/*
 * Holds the state that a single-choice dialog shows and writes. The choices start as an empty
 * array and the selection starts unset.
 */
package app.dialog.choice;

import androidx.lifecycle.MutableLiveData;

import app.dialog.DialogViewModel;

/**
 A single-choice dialog: {@link #message} is the title, {@link #choices} the values offered, and the chosen one
 is written to {@link #selection}, whose value is the one shown checked
 */
public class ChoiceDialogViewModel
extends DialogViewModel{

    public Choice[] choices = new Choice[0];

    /**
     * Typed as Object so that any Choice can be stored; the fragment matches it against the
     * choices with equals.
     */
    public MutableLiveData<Object> selection = new MutableLiveData<>();
}
