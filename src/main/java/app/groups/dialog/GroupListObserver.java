/*
 * Refills a GroupAdapter whenever the observed group list changes.
 */
package app.groups.dialog;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;

import app.operation.history.FavoriteGroup;
import app.core.resources.ResourceUtils;

import java.util.List;

public final class GroupListObserver implements Observer {

    public final GroupAdapter adapter;

    @Override
    public final void onChanged(Object groups) {
        // Emitted values are assumed to be Lists.
        List data = (List) groups;

        // Clearing, then re-adding the default first, keeps the default at position 0 on every
        // update, so click positions still match items.
        adapter.clear();

        // Insert default group option as first item.
        adapter.add(new FavoriteGroup(ResourceUtils.getString(adapter.getContext(), R.string.word_default)));
        adapter.addAll(data);
    }

    public GroupListObserver(GroupAdapter adapter) {
        this.adapter = adapter;
    }
}
