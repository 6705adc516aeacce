/*
 * Holds the live state of a text-input dialog: text, hint and placeholder as LiveData observed by
 * EditTextDialogFragment, and submitted, a one-shot event carrying the text at the positive click.
 */
package app.dialog.edittext;

import androidx.lifecycle.MutableLiveData;

import app.dialog.DialogViewModel;

import app.lifecycle.SingleLiveEvent;

public class EditTextViewModel
extends DialogViewModel{

    public final MutableLiveData<String> text = new MutableLiveData<>();

    public final MutableLiveData<String> hint = new MutableLiveData<>();

    public final MutableLiveData<String> placeholder = new MutableLiveData<>();

    /**
     The {@link #text} at the time the positive button is clicked
     */
    public final SingleLiveEvent<String> submitted = new SingleLiveEvent<>();

    public String getText(){
        return this.text.getValue();
    }
}
