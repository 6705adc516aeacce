package app.manager.repository;

import androidx.lifecycle.Observer;

import app.operation.history.AppListItem;

import com.dalrimex.appmanager.components.ApplicationWatcher;

import java.util.List;

/**
 * Observer for updating the ApplicationWatcher's favourites
 */
public final class WatcherListObserver implements Observer<List<AppListItem>> {

    /**
     * ApplicationWatcher instance to emit data items onto
     */
    public final ApplicationWatcher watcher;

    /**
     * Constructor
     *
     * @param watcher  the {@link ApplicationWatcher}
     */
    public WatcherListObserver(final ApplicationWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Replaces the watcher's favourites with the packages of the given list
     *
     * @param items  the new list items
     */
    @Override
    public void onChanged(final List<AppListItem> items) {
        // Emptied first, so the watcher ends up with only this list's entries. An empty list
        // leaves it with none.
        watcher.favorites.clear();

        for (final AppListItem item : items) {
            watcher.favorites.add(item.packageName);
        }
    }
}
