/*
 * Hands every non-null item list from the subclass's LiveData to the adapter. A null emission
 * leaves the current items in place.
 */
package app.ui.components.list;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

public final class ComponentListObserver implements Observer {

    public final ComponentListFragment fragment;

    public ComponentListObserver(ComponentListFragment fragment) {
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
