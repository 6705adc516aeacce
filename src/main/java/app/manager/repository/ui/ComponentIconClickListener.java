package app.manager.repository.ui;

import android.view.View;

/**
 * OnClickListener for ComponentEntry Icon
 */
public final class ComponentIconClickListener implements View.OnClickListener {

    /**
     * EntryViewHolder reference
     */
    public final ComponentEntryAdapter.EntryViewHolder holder;

    /**
     * Constructor
     *
     * @param holder  the ComponentEntry's EntryViewHolder
     */
    public ComponentIconClickListener(final ComponentEntryAdapter.EntryViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Selects the holder's item in its adapter
     *
     * @param v  the clicked view
     */
    @Override
    public void onClick(final View v) {
        // The cast holds only for holders of a ComponentEntryAdapter. The listener is attached
        // only when that adapter shows icons.
        final ComponentEntryAdapter adapter = (ComponentEntryAdapter) holder.adapter;
        // Clicking the icon selects this row by its id.
        adapter.selectById(holder.getItemId());
    }
}
