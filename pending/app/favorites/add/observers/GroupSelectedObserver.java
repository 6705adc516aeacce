package app.favorites.add.observers;

import b.p.s;

import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;

public final class GroupSelectedObserver implements s {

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
    public void a(final Object value) {
        // Unlike the favorite observer, there is no null check here. The value is cast straight to
        // Long and passed on.
        activity.onGroupSelected((Long) value);
    }
}
