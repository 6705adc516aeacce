/*
 * Passes each new application list from the view model's filteredApps into the fragment's adapter.
 * This keeps the dialog's list in step with filtering.
 */
package app.ui.dialog.handlewidget;

import androidx.lifecycle.Observer;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

/**
 * Observer the changes to the application list.
 */
public final class ApplicationListObserver implements Observer {

    public final HandleWidgetActionDialogFragment fragment;

    public ApplicationListObserver(final HandleWidgetActionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(final Object value) {
        // The unchecked cast relies on the observed LiveData holding an ArrayList of
        // ApplicationEntry.
        final ArrayList<ApplicationEntry> apps = (ArrayList<ApplicationEntry>) value;
        // Update the apps for selection
        fragment.adapter.setItems(apps);
    }

}
