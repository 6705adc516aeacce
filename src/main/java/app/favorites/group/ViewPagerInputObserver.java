/*
 * Blocks swiping on both the content pager and the group pager while an action mode is active.
 * Swiping is allowed again once the emitted mode is null, and the options menu is then refreshed
 * to match.
 */
package app.favorites.group;

import android.view.ActionMode;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

public final class ViewPagerInputObserver implements Observer {

    public final FavoritesFragment fragment;

    public ViewPagerInputObserver(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ActionMode mode = (ActionMode) value;
        fragment.binding.content.pager.setUserInputEnabled(mode == null);
        fragment.binding.groupPager.setUserInputEnabled(mode == null);
        fragment.refreshOptionsMenu();
    }
}
