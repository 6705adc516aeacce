/*
 * Forwards a click on whatever view it is attached to to the entry view's icon click listener,
 * passing the entry view itself rather than the clicked view, and does nothing while no icon
 * listener is set.
 */
package app.listeners;

import android.view.View;

import com.dalrimex.appmanager.widgets.ComponentEntryView;

public final class EntryClickForwarder implements View.OnClickListener {

    public final ComponentEntryView entryView;

    public EntryClickForwarder(final ComponentEntryView entryView) {
        this.entryView = entryView;
    }

    @Override
    public final void onClick(final View view) {
        if (entryView.onIconClickListener != null) {
            entryView.onIconClickListener.onClick(entryView);
        }
    }
}
