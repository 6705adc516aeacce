package app.ui.select;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;
import app.dialog.DialogViewModel;
import app.lifecycle.SingleLiveEvent;
import app.core.resources.ResourceUtils;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import java.util.ArrayList;

/**
 * Our {@link DialogViewModel} which manages the UI data for the {@link SelectApplicationsDialogFragment}.
 *
 * @see SelectApplicationsDialogFragment
 */
public final class SelectApplicationsViewModel
    extends DialogViewModel
    implements ApplicationWatcher.PackageChangeListener {

    /** The {@link MutableLiveData} which manages the applications list. */
    public final MutableLiveData<ArrayList<ApplicationEntry>> applicationsLiveData = new MutableLiveData<>();

    /** A {@link SingleLiveEvent} which manages the selected applications set. */
    public final SingleLiveEvent<ArrayList<ApplicationEntry>> selectedApplications = new SingleLiveEvent<>();

    /** A {@link MutableLiveData} which manages the name text filter. */
    public MutableLiveData<String> nameFilter = new MutableLiveData<>("");

    /** The {@link ArrayList} of all of our application entries. */
    public ArrayList<ApplicationEntry> allApplications = new ArrayList<>();

    /** The lock used to synchronize the {@link #allApplications} field when applying filters. */
    public final Object lock = new Object();


    /**
     * Filtering in the constructor gives applicationsLiveData a value before any observer
     * attaches. The name filter starts out as "".
     */
    public SelectApplicationsViewModel() {
        super();

        BaseApplication context = BaseApplication.instance;
        this.extraFlags = 12;

        this.negativeText = ResourceUtils.getString(context, R.string.cancel);
        this.neutralText = ResourceUtils.getString(context, R.string.ok);

        // Set our applications obtained from the watcher, which are then filtered by name
        setApplications(ApplicationWatcher.getInstance().getApplications());
    }

    /**
     * Applies the name filter from {@link #nameFilter} to all of our applications and
     * publishes the result to {@link #applicationsLiveData}.
     */
    public final void applyFilter() {

        // Apply the new name filter
        final ApplicationFilter filter = new ApplicationFilter();

        // Set the name filter if we have one
        String name = this.nameFilter.getValue();
        // A null or empty name sets no name constraint on the filter.
        if (!AppUtils.isNullOrEmpty(name)) {
            filter.setNameFilter(name);
        }

        // Now just apply the filter by iterating all of our applications and applying
        // whatever satisfies this list
        ArrayList<ApplicationEntry> newList = new ArrayList<>();
        // The lock keeps this iteration from overlapping a list replacement in setApplications.
        // The result is published outside the lock.
        synchronized (this.lock) {
            for (ApplicationEntry appEntry : this.allApplications) {
                if (filter.isMatch(appEntry)) {
                    newList.add(appEntry);
                }
            }
        }

        // Now just set the live data again
        applicationsLiveData.setValue(newList);
    }

    /**
     * Stores a copy of {@code applications} and re-applies the name filter to it.
     *
     * @param applications The applications to set.
     */
    public void setApplications(ArrayList<ApplicationEntry> applications) {
        synchronized (this.lock) {
            // Stores a copy, so later changes to the caller's list do not affect filtering.
            this.allApplications = new ArrayList<>(applications);
        }

        // Re-apply our name filter to our new list
        applyFilter();
    }

    /**
     * Any package change reloads the full list from the watcher and re-applies the current name
     * filter.
     */
    @Override
    public void onPackageChanged(String packageName, PackageChange change) {
        setApplications(ApplicationWatcher.getInstance().getApplications());
    }

}
