/*
 * Puts each filtered list that the view model publishes into the dialog's adapter.
 */
package app.ui.select;

import androidx.lifecycle.Observer;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

public final class SelectApplicationsListObserver implements Observer<ArrayList<ApplicationEntry>> {
    public final SelectApplicationsDialogFragment fragment;

    public SelectApplicationsListObserver(SelectApplicationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<ApplicationEntry> list) {
        // Lists come from applyFilter, which runs after each name change or package refresh.
        this.fragment.applicationsAdapter.setItems(list);
    }
}
