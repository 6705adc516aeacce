/*
 * Passes each emitted list unchanged, null included, to the view model's updateGroupPackages.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

import java.util.List;

public final class FavoritesListObserver implements Observer {

    public final FavoritesFragment fragment;

    public FavoritesListObserver(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        this.fragment.viewModel.updateGroupPackages((List) value);
    }
}
