package app.favorites.group;

import app.operation.history.FavoriteGroup;

import java.util.ArrayList;

/**
 * Sets the title at each position to the name of the FavoriteGroup there.
 */
public final class GroupTitleProvider
    implements d.c.a.d.c0.d_2.b_2 {

    /* Groups by position */
    public ArrayList<FavoriteGroup> groups = new ArrayList<>();

    /* Lock for thread safety */
    public final Object lock = new Object();

    @Override
    public final void a(d.c.a.d.c0.b_2.g_2 holder, int position) {
        // Read under the lock; a position beyond groups throws IndexOutOfBoundsException.
        synchronized (lock) {
            holder.a(groups.get(position).name);
        }
    }

}
