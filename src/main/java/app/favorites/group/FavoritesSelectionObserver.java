/*
 * Ignores the emitted value and rereads the repository's current favourites instead, so any change
 * event leads to a full updateGroupPackages pass.
 */
package app.favorites.group;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;

public final class FavoritesSelectionObserver implements Observer {

    public final FavoritesFragment fragment;

    public FavoritesSelectionObserver(FavoritesFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        this.fragment.viewModel.updateGroupPackages(this.fragment.favoritesRepository.getFavorites());
    }
}
