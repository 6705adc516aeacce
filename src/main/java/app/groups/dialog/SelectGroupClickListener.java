/*
 * Stores the tapped group in the fragment's view model, so observers of selectedGroup see the
 * choice.
 */
package app.groups.dialog;

import android.content.DialogInterface;

import app.operation.history.FavoriteGroup;

public final class SelectGroupClickListener implements DialogInterface.OnClickListener {

    public final SelectGroupDialogFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the adapter position, so 0 picks the default entry.
        FavoriteGroup item = fragment.groupAdapter.getItem(which);
        if (item != null) {
            fragment.viewModel.selectedGroup.setValue(item);
        }
    }

    public SelectGroupClickListener(SelectGroupDialogFragment fragment) {
        this.fragment = fragment;
    }
}
