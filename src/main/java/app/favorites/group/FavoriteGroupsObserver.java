/*
 * Rebuilds the view model's groups list on every emission and publishes it through
 * viewModel.groups. The new list holds the default group followed by the emitted groups in their
 * order. An emission for which AppUtils.size returns zero yields a list with only the default
 * group.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteGroupsObserver implements Observer {

    public final FavoritesFragment fragment;

    public FavoriteGroupsObserver(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List list = (List) value;
        FavoritesGroupViewModel viewModel = fragment.viewModel;
        ArrayList groups = new ArrayList<>();
        // The default group always comes first, ahead of the emitted groups.
        groups.add(viewModel.defaultGroup);
        if (AppUtils.size(list) > 0) {
            groups.addAll(list);
        }
        // LiveData.setValue must be called on the main thread, where observer callbacks run.
        viewModel.groups.setValue(groups);
    }
}
