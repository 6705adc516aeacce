/*
 * Passes a group id, delivered as a Long, straight to the activity's onGroupSelected, which
 * FavoriteSelectedObserver also calls with a group's id.
 */
package app.favorites.add.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;

public final class GroupSelectedObserver implements Observer {

    /**
     * The activity that will be notified.
     */
    public final AddFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public GroupSelectedObserver(final AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        // Any value that is not a Long throws ClassCastException here.
        activity.onGroupSelected((Long) value);
    }
}
