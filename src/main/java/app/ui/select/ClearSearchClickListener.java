/*
 * Empties the dialog's search field when the clear button is tapped, reaching the field through
 * the fragment's binding.
 */
package app.ui.select;

import android.view.View;

public final class ClearSearchClickListener implements View.OnClickListener {
    public final SelectApplicationsDialogFragment fragment;

    public ClearSearchClickListener(SelectApplicationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The field's text watcher then resets the name filter.
        this.fragment.binding.searchInput.setText(null);
    }
}
