package app.ui.list.bindings;

import android.content.SharedPreferences;

import b.p.r;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.settings.Settings;

import app.base.BaseApplication;
import app.components.entries.ApplicationEntry;
import app.ui.actions.ApplicationListFragment2.FilterViewModel;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * Holds the application list state and applies the filter to it.
 */
public final class ApplicationListViewModel extends FilterViewModel {

    /**
     * The {@link ApplicationEntry} data.
     */
    public final r<ArrayList<ApplicationEntry>> filteredApplications = new r<>();

    /**
     * The name filter.
     */
    public final r<String> nameFilter = new r<>();

    /**
     * The {@link ApplicationEntry} source data list.
     */
    public ArrayList<ApplicationEntry> applications = new ArrayList<>();

    /**
     * The lock object.
     */
    public final Object lock = new Object();

    @Override
    public void updateFilter() {

        // Read once, so the whole pass uses one filter even if the field is replaced meanwhile.
        // The filter must be non-null here.
        final ApplicationFilter filter = this.filter;
        final ArrayList<ApplicationEntry> target = new ArrayList<>();

        // Matching runs under the lock that AppListObserver takes to swap the source list. The
        // result is published only after the lock is released.
        synchronized (this.lock) {

            for (ApplicationEntry entry : this.applications) {
                if (filter.isMatch(entry)) {
                    target.add(entry);
                }
            }
        }

        this.filteredApplications.k(target);
    }

    @Override
    public ApplicationFilter createDefaultFilter() {
        return BaseApplication.getInstanceSettings().loadApplicationFilter();
    }

    @Override
    public void onFilterUpdated(final ApplicationFilter filter) {
        // Only the name part is applied here. The other criteria take effect when updateFilter
        // runs.
        applyNameFilter(filter.getNameFilter());
    }

    @Override
    public void onFilterReady() {

        final Settings settings = BaseApplication.getInstanceSettings();
        final ApplicationFilter filter = this.filter;

        // Store the filter as JSON, or remove the stored one when there is none
        if (filter == null) {
            final SharedPreferences.Editor editor = settings.preferences.edit();
            editor.remove("application_list_filter");
            settings.save(editor, false);
        } else {
            final String json = AppUtils.getSerializer().a(ApplicationFilter.class).c(filter);
            final SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putString("application_list_filter", json);
            settings.save(editor, false);
        }
    }

    public void applyNameFilter(final String name) {
        // An unchanged name returns early, so repeating the same name does not set the filter
        // again.
        if (!AppUtils.areEqual(this.nameFilter.d(), name)) {
            this.nameFilter.k(name);
            // The name is written into the current filter before it is set again, so the stored
            // filter carries the new name.
            this.filter.setNameFilter(name);
            setFilter(this.filter);
        }
    }
}
