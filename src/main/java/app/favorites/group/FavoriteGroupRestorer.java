/*
 * When a non-empty group list arrives, it is stored in both the title provider and the pager
 * adapter, each under its own lock, and the pager is refreshed. On the first such arrival only,
 * the pager jumps to the group whose id was saved in the instance settings. The pending flag is
 * cleared atomically, so later emissions never move the selection.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.operation.history.FavoriteGroup;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

import java.util.ArrayList;

public final class FavoriteGroupRestorer implements Observer {

    public final FavoritesFragment fragment;

    public FavoriteGroupRestorer(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        if (AppUtils.size(list) > 0) {
            GroupTitleProvider holder = fragment.groupTitleProvider;
            synchronized (holder.lock) {
                holder.groups = list;
            }
            FavoritesPagerAdapter adapter = fragment.adapter;
            synchronized (adapter.lock) {
                adapter.groups = list;
            }
            // notifyDataSetChanged runs outside both locks, after the title provider and the
            // adapter point at the same list.
            adapter.notifyDataSetChanged();
            // Only the first non-empty list selects the last used group
            if (fragment.restoreGroupPending.compareAndSet(true, false)) {
                // The saved id defaults to 0 when nothing is stored. If no group has that id, the
                // loop finds nothing and the pager stays where it is.
                long groupId = BaseApplication.getInstanceSettings().getLong("last_selected_favorite_group_id", 0L);
                FavoritesGroupViewModel viewModel = fragment.viewModel;
                ArrayList groups = viewModel.groups.getValue();
                // With no groups published yet, only the default group can match.
                if (groups == null) {
                    groups = new ArrayList<>();
                    groups.add(viewModel.defaultGroup);
                }
                // The loop reads a copy, so each index i refers to the snapshot taken here.
                ArrayList groupsCopy = new ArrayList<>(groups);
                int size = AppUtils.size(groupsCopy);
                for (int i = 0; i < size; i++) {
                    FavoriteGroup group = (FavoriteGroup) groupsCopy.get(i);
                    if (group != null && group.id == groupId) {
                        // The first match wins, and the move is animated. Worked example: with
                        // group ids [a, 7, 9] and a saved id of 9, the loop stops at i = 2 and the
                        // pager moves to page 2.
                        fragment.binding.groupPager.setCurrentItem(i, true);
                        return;
                    }
                }
                return;
            }
        }
    }
}
