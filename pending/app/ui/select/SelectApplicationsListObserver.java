package app.ui.select;

import b.p.s;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

/**
 * Pushes each published filtered list into the fragment's adapter. The adapter must exist before
 * this observer is registered.
 */
public final class SelectApplicationsListObserver implements s<ArrayList<ApplicationEntry>> {
    public final SelectApplicationsDialogFragment fragment;

    public SelectApplicationsListObserver(SelectApplicationsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ArrayList<ApplicationEntry> list) {
        this.fragment.applicationsAdapter.setItems(list);
    }
}
