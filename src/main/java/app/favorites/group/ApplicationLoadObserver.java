/*
 * Passes each non-null list produced by a load task into the group fragment's adapter. A null
 * emission is skipped, so the adapter keeps its previous items.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ApplicationLoadObserver implements Observer {

    public final FavoritesGroupFragment fragment;

    public ApplicationLoadObserver(FavoritesGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        if (list != null) {
            fragment.adapter.setItems(list);
        }
    }
}
