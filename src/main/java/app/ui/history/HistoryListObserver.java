package app.ui.history;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;
import app.operation.history.ComponentData;

import com.dalrimex.appmanager.ui.history.HistoryFragment;

import java.util.List;

/**
 * Pushes each new history list into the fragment's adapter and shows the empty view when the list
 * has no items.
 */
public final class HistoryListObserver implements Observer {

    /**
     * Observed fragment.
     */
    public final HistoryFragment fragment;

    /**
     * {@link HistoryListObserver} constructor initializes instance variables.
     *
     * @param dataFragment {@link HistoryFragment} containing the Live Data push updates.
     */
    public HistoryListObserver(HistoryFragment dataFragment) {
        fragment = dataFragment;
    }

    /**
     * {@inheritDoc}
     * Called when the Live Data changes with new values from push updates.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(final Object data) {
        final List<ComponentData> list = (List<ComponentData>) data;
        fragment.adapter.setItems(list);

        // The list shows again, unless a count of zero or less shows the empty view in its place.
        fragment.emptyView.show(null);
        if (AppUtils.size(list) <= 0) {
            fragment.emptyView.show(fragment.binding.emptyLayout.view);
        }
    }
}
