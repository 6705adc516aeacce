package app.favorites.groups.ui;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.groups.ManageGroupsFragment;

import java.util.List;

public final class GroupListObserver implements Observer {

    /**
     * The fragment.
     */
    public final ManageGroupsFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Instance.
     */
    public GroupListObserver(final ManageGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Object value) {
        List list = (List) value;
        fragment.adapter.setItems(list);
        // The list is shown again, and an empty list swaps in the empty-state view.
        fragment.contentSwitcher.show(null);
        if (list.size() <= 0) {
            fragment.contentSwitcher.show(fragment.binding.empty.root);
        }
    }
}
