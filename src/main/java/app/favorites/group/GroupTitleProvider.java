package app.favorites.group;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.operation.history.FavoriteGroup;

import java.util.ArrayList;

/**
 * Sets the title at each position to the name of the FavoriteGroup there.
 */
public final class GroupTitleProvider
    implements TabLayoutMediator.TabConfigurationStrategy {

    /* Groups by position */
    public ArrayList<FavoriteGroup> groups = new ArrayList<>();

    /* Lock for thread safety */
    public final Object lock = new Object();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Read under the lock; a position beyond groups throws IndexOutOfBoundsException.
        synchronized (lock) {
            tab.setText(groups.get(position).name);
        }
    }

}
