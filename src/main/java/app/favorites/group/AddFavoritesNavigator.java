/*
 * Observes a list of selected items and, once the list has entries, wraps it in a PackageSet and
 * navigates the favourites fragment's NavController with an AddFavoritesAction. A list for which
 * AppUtils.size returns zero causes no navigation.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

import java.util.ArrayList;

public final class AddFavoritesNavigator implements Observer {

    public final FavoritesFragment fragment;

    public AddFavoritesNavigator(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        ArrayList list = (ArrayList) value;
        if (AppUtils.size(list) > 0) {
            NavController controller = fragment.getNavController();
            // The set is built from the emitted list each time, so every non-empty emission
            // triggers a new navigation.
            PackageSet set = new PackageSet(list);
            controller.navigate(new AddFavoritesAction(set, null));
        }
    }
}
