/*
 * Holds the list of application entries as LiveData, starting from an empty list so observers do
 * not first see null. Each reported package change replaces the whole list with a fresh one from
 * the ApplicationWatcher singleton.
 */
package app.ui.main;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;

public final class AppListViewModel extends ViewModel implements ApplicationWatcher.PackageChangeListener {

    /**
     * The live data for the application entries
     */
    public final MutableLiveData<ArrayList<ApplicationEntry>> items;

    public AppListViewModel() {
        this.items = new MutableLiveData<>(new ArrayList<>());
    }

    /**
     * Sets the application entries
     * @param items The given application entries
     */
    public void setItems(ArrayList<ApplicationEntry> items) {
        // LiveData.setValue must run on the main thread, so onPackageChanged must be called there
        // as well.
        this.items.setValue(items);
    }

    @Override
    public void onPackageChanged(String packageName, PackageChange change) {
        setItems(ApplicationWatcher.getInstance().getApplications());
    }
}
