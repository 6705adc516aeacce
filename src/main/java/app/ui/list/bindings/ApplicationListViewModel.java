package app.ui.list.bindings;

import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;
import com.dalrimex.settings.Settings;

import app.base.BaseApplication;
import app.components.entries.ApplicationEntry;
import app.ui.actions.BaseApplicationListFragment.FilterViewModel;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * Holds the application list state and applies the filter to it.
 */
public final class ApplicationListViewModel extends FilterViewModel {

    /**
     * The {@link ApplicationEntry} data.
     */
    public final MutableLiveData<ArrayList<ApplicationEntry>> filteredApplications = new MutableLiveData<>();

    /**
     * The name filter.
     */
    public final MutableLiveData<String> nameFilter = new MutableLiveData<>(filter.getNameFilter());

    /**
     * The {@link ApplicationEntry} source data list.
     */
    public ArrayList<ApplicationEntry> applications = new ArrayList<>();

    /**
     * The lock object.
     */
    public final Object lock = new Object();

    @Override
    public void onFilterBound() {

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

        this.filteredApplications.setValue(target);
    }

    @Override
    public ApplicationFilter createDefaultFilter() {
        return BaseApplication.getInstanceSettings().getApplicationFilter();
    }

    @Override
    public void onFilterUpdated(final ApplicationFilter filter) {
        // Only the name part is applied here. The other criteria take effect when onFilterBound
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
            final String json = AppUtils.getSerializer().adapter(ApplicationFilter.class).toJson(filter);
            final SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putString("application_list_filter", json);
            settings.save(editor, false);
        }
    }

    public void applyNameFilter(final String name) {
        // An unchanged name returns early, so repeating the same name does not set the filter
        // again.
        if (!AppUtils.areEqual(this.nameFilter.getValue(), name)) {
            this.nameFilter.setValue(name);
            // The name is written into a copy of the current filter, which may be the shared
            // ApplicationFilter.DEFAULT, before it is set, so the stored filter carries the new name.
            final ApplicationFilter filter = new ApplicationFilter(this.filter);
            filter.setNameFilter(name);
            setFilter(filter);
        }
    }
}
