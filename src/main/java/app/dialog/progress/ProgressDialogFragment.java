/*
 * Inflates the progress layout and binds each of the view model's live values to its view, so
 * later changes to the view model show in the open dialog. A dismiss request from the view model
 * closes the fragment.
 */
package app.dialog.progress;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.dialog.BaseDialogFragment;

/**
 Shows a {@link ProgressViewModel}: its message and its progress, and
 closes when the view model is dismissed
 */
public class ProgressDialogFragment
extends BaseDialogFragment<ProgressViewModel>{

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState){
        // A null parent is passed because the view goes into the dialog builder, not into a view
        // group.
        final View root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_progress, null, false);
        final ProgressBar progressBar = root.findViewById(R.id.progress_bar);
        final TextView messageView = root.findViewById(R.id.text_view_message);

        // These observers are tied to this fragment's lifecycle, so they stop when it is
        // destroyed. LiveData hands them the current values once the fragment starts, which gives
        // the views their initial state.
        viewModel.message.observe(this, messageView::setText);
        viewModel.indeterminate.observe(this, progressBar::setIndeterminate);
        viewModel.max.observe(this, progressBar::setMax);
        viewModel.progress.observe(this, progressBar::setProgress);
        // The event's value is ignored. dismissAllowingStateLoss lets the request close the dialog
        // even after the state has been saved, where dismiss would throw.
        viewModel.dismissRequests.observe(this, dismissed -> dismissAllowingStateLoss());

        final MaterialAlertDialogBuilder builder = createBuilder();
        builder.setView(root);
        return builder.create();
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "ProgressDialogFragment";
    }
}
