package app.favorites.group;

import android.view.View;

import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.components.ApplicationWatcher;

import java.util.ArrayList;

/**
 * Deselects every selected application, then takes its package out of the favourites and
 * refreshes it through the application watcher. When nothing is selected, nothing happens.
 */
public final class RemoveSelectedClickListener implements View.OnClickListener {

    public final FavoritesGroupFragment fragment;

    public RemoveSelectedClickListener(FavoritesGroupFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PackageSet packages = new PackageSet();
        ArrayList<ApplicationEntry> selected = fragment.getSelectedEntries();
        if (AppUtils.size(selected) > 0) {
            // Packages are collected first and removed and refreshed only after every entry has
            // been deselected.
            for (ApplicationEntry entry : selected) {
                fragment.adapter.deselectItem(entry);
                packages.add(entry);
            }
            for (String packageName : packages) {
                ApplicationWatcher.getInstance().removeFavorite(packageName);
                ApplicationWatcher.getInstance().refresh(packageName);
            }
        }
    }
}
