/*
 * Stores the texts of an alert dialog: customView becomes the dialog's message body, while the
 * setters fill inherited fields that configureBuilder reads, with message shown as the title.
 */
package app.dialog.alert;

import androidx.annotation.Nullable;

import app.dialog.DialogViewModel;

public class AlertDialogViewModel
extends DialogViewModel{

    @Nullable
    public String customView;

    public void setNegativeText(@Nullable final String negativeText){
        this.negativeText = negativeText;
    }

    public void setPositiveText(@Nullable final String positiveText){
        this.positiveText = positiveText;
    }

    public void setMessage(@Nullable final String message){
        this.message = message;
    }
}
