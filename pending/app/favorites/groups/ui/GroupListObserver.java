package app.favorites.groups.ui;

import b.p.s;

import com.dalrimex.appmanager.ui.application.favorites.groups.ManageGroupsFragment;

import java.util.List;

public final class GroupListObserver implements s {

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
    public void a(final Object value) {
        List list = (List) value;
        fragment.adapter.setItems(list);
        // An empty list swaps in the empty-state view. A non-empty list leaves the switcher
        // unchanged here.
        if (list.size() <= 0) {
            fragment.contentSwitcher.show(null);
            fragment.contentSwitcher.show(fragment.binding.empty.root);
        }
    }
}
