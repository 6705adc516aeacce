/*
 * Dialog fragment that lists groups through a GroupAdapter and reports choices through its
 * SelectGroupViewModel: taps set selectedGroup and the positive button fires confirmEvent.
 */
package app.groups.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.dalrimex.view.Button;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.dialog.BaseDialogFragment;

public final class SelectGroupDialogFragment extends BaseDialogFragment<SelectGroupViewModel> {

    public GroupAdapter groupAdapter;

    // Class Overrides
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createBuilder();
        // Rebuilt for each dialog with this fragment as lifecycle owner; the click listener reads
        // this field when a row is tapped.
        groupAdapter = new GroupAdapter(requireContext(), this);
        builder.setAdapter(groupAdapter, new SelectGroupClickListener(this));

        return builder.create();
    }

    @Override
    public void onButtonClicked(Button button) {
        if (Button.POSITIVE.equals(button)) {
            viewModel.confirmEvent.call();
        }

        super.onButtonClicked(button);
    }

    @Override
    public String getLogTag() {
        return "SelectGroupDialogFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
