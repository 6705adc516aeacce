/*
 * Holds the values a progress dialog shows. It starts hidden, as an indeterminate spinner, with
 * both progress and max at 0.
 */
package app.dialog.progress;

import androidx.lifecycle.MutableLiveData;

import app.dialog.DialogViewModel;
import app.lifecycle.SingleLiveEvent;

/**
 The state of a progress dialog: a spinner while {@link #indeterminate},
 else {@link #progress} of {@link #max}, under a message
 */
public class ProgressViewModel
extends DialogViewModel{

    /**
     The code the view model was obtained with
     */
    public int requestCode;

    public final MutableLiveData<Boolean> indeterminate = new MutableLiveData<>(Boolean.TRUE);

    public final MutableLiveData<Integer> progress = new MutableLiveData<>(0);

    public final MutableLiveData<Integer> max = new MutableLiveData<>(0);

    public final MutableLiveData<String> message = new MutableLiveData<>();

    /**
     Whether the dialog is to be shown
     */
    public final MutableLiveData<Boolean> visible = new MutableLiveData<>(Boolean.FALSE);

    /**
     Closes the dialog that shows this view model
     */
    public final SingleLiveEvent<Boolean> dismissRequests = new SingleLiveEvent<>();

    /**
     * visible is cleared first, then a one-shot request is sent, so a dialog that observes later
     * does not receive this dismiss again. Call this on the main thread, because both values are
     * set with setValue.
     */
    public void dismiss(){
        visible.setValue(Boolean.FALSE);
        dismissRequests.setValue(Boolean.TRUE);
    }
}
