package app.ui.main;

import b.p.a0;
import b.p.r;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

/**
 * Holds the application list for the main screen and reloads it whenever a package changes.
 */
public final class AppListViewModel extends a0 implements ApplicationWatcher.PackageChangeListener {

    /**
     * The live data for the application entries
     */
    public final r<ArrayList<ApplicationEntry>> items;

    public AppListViewModel() {
        // Starts with an empty list so observers never receive null before the first load.
        this.items = new r<>(new ArrayList<>());
    }

    /**
     * Sets the application entries
     * @param items The given application entries
     */
    public void setItems(ArrayList<ApplicationEntry> items) {
        this.items.k(items);
    }

    @Override
    public void onPackageChanged(String packageName, PackageChange change) {
        setItems(ApplicationWatcher.getInstance().getApplications());
    }
}
