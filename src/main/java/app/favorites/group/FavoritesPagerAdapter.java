package app.favorites.group;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.base.activity.AppUtils;
import app.operation.history.FavoriteGroup;

import java.util.ArrayList;

/**
 * Pager adapter that creates a FavoritesGroupFragment for each group.
 */
public final class FavoritesPagerAdapter
    extends FragmentStateAdapter {

    public ArrayList<FavoriteGroup> groups = new ArrayList<>();
    /* Lock for thread safety */
    public final Object lock = new Object();

    public FavoritesPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /* Number of pages */
    @Override
    public int getItemCount() {
        return AppUtils.size(groups);
    }

    /* Creates the page for the group at the index */
    @Override
    public Fragment createFragment(int index) {
        // Groups are read under the lock. An index outside groups throws
        // IndexOutOfBoundsException.
        synchronized (lock) {
            FavoriteGroup group = groups.get(index);
            Fragment fragment = new FavoritesGroupFragment();
            // Capacity 1: the bundle only carries the group, under the key FavoritesGroupFragment
            // reads.
            Bundle arguments = new Bundle(1);
            arguments.putSerializable("com.dalrimex.appmanager.ui.favorites.extra.GROUP", group);
            fragment.setArguments(arguments);
            return fragment;
        }
    }

}
