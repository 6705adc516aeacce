package app.dialog;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import androidx.lifecycle.ViewModel;

import com.dalrimex.view.Button;

import app.lifecycle.SingleLiveEvent;

/**
 * BaseDialogFragment reads these fields when it configures the builder. A null or empty text
 * leaves that button or the message out.
 */
@SuppressWarnings("WeakerAccess")
public abstract class DialogViewModel
extends ViewModel{

    // ViewModel values

    public final SingleLiveEvent<Button> buttonClicks = new SingleLiveEvent<>();
    /**
     * Gets result once per dismiss, from BaseDialogFragment.onDismiss.
     */
    public final SingleLiveEvent<Integer> dismissResults = new SingleLiveEvent<>();

    @Nullable
    public String message;

    @Nullable
    public String positiveText;

    @Nullable
    public String negativeText;

    @Nullable
    public String neutralText;

    /**
     * When true, createBuilder uses the Destructive overlay style instead of the theme attribute.
     */
    public boolean destructive;

    // State values

    /**
     A custom flags value that can be
     anything needed by the instance
     */
    public int extraFlags = 0;

    /**
     Defaults to {@link DialogInterface#BUTTON_POSITIVE}. Set when the positive
     button is clicked and posted to {@link #dismissResults} on dismiss
     */
    public int result = DialogInterface.BUTTON_POSITIVE;
}
