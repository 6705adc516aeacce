/*
 * Forwards a chosen FavoriteGroup to the add-favorites activity by passing only its id, and
 * ignores null updates.
 */
package app.favorites.add.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;

import app.operation.history.FavoriteGroup;

public final class FavoriteSelectedObserver implements Observer {

    /**
     * The activity that will be notified.
     */
    public final AddFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public FavoriteSelectedObserver(final AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        FavoriteGroup group = (FavoriteGroup) value;
        // A null value is skipped, so the activity is only told about an actual group.
        if (group != null) {
            activity.onGroupSelected(group.id);
        }
    }
}
