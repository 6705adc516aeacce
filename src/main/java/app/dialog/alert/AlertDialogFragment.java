package app.dialog.alert;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.base.activity.AppUtils;
import app.dialog.BaseDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 This class <b>customizes</b> the behavior for a {@link BaseDialogFragment}
 so that the view model must be {@link AlertDialogViewModel} or a
 <b>subclass</b> of it
 */
public class AlertDialogFragment<T extends AlertDialogViewModel>
extends BaseDialogFragment<T>{

    @NonNull
    @Override
    @CallSuper
    public final MaterialAlertDialogBuilder configureBuilder(@NonNull final MaterialAlertDialogBuilder builder){
        // Base settings go first, then customView. The method is final, so subclasses adjust the
        // builder in customizeBuilder instead.
        super.configureBuilder(builder);

        final String customView = viewModel.customView;
        if(!AppUtils.isNullOrEmpty(customView)){
            // Only a non-empty customView is passed to the builder.
            builder.setMessage(customView);
        }

        return builder;
    }

    /**
     Creates the dialog; subclasses can adjust the builder
     in {@link #customizeBuilder(MaterialAlertDialogBuilder)}
     */
    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle savedInstanceState){
        // The builder has already passed through configureBuilder when customizeBuilder receives
        // it.
        final MaterialAlertDialogBuilder builder = createBuilder();
        customizeBuilder(builder);
        return builder.create();
    }

    /**
     * Empty hook; overriding it needs no call to super.
     */
    public void customizeBuilder(@NonNull final MaterialAlertDialogBuilder builder){
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "AlertDialogFragment";
    }
}
