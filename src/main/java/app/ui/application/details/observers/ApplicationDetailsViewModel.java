package app.ui.application.details.observers;

import android.view.ActionMode;

import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;

import androidx.lifecycle.ViewModel;

import app.lifecycle.SingleLiveEvent;
import app.components.entries.ActivityEntry;
import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentEntry;
import app.components.entries.ProviderComponent;
import app.components.entries.ReceiverComponent;
import app.components.entries.ServiceComponent;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * Follows one package through packageFilter and rebuilds the four filtered component lists
 * whenever that package changes or a filter is reapplied.
 */
public final class ApplicationDetailsViewModel extends ViewModel implements ApplicationWatcher.PackageChangeListener {

    /**
     * The {@link ActionMode.Callback} implementation for this ViewModel.
     */
    public ActionMode.Callback actionModeCallback;

    /**
     * The package name whose changes this ViewModel follows.
     */
    public String packageFilter;

    /**
     * The current {@link ActionMode}.
     */
    public final MutableLiveData<ActionMode> actionModeData;

    /**
     * The current {@link ApplicationEntry}.
     */
    public final MutableLiveData<ApplicationEntry> appInfoData;

    /**
     * An event which is triggered whenever the filtered lists have been updated.
     */
    public final SingleLiveEvent<Void> reloadEvent;

    /**
     * The current query String.
     */
    public final MutableLiveData<String> queryData;

    /**
     * The components selected in the current list.
     */
    public final MutableLiveData<ArrayList<? extends ComponentEntry<?>>> selectionData;

    /**
     * The activities matching the current query.
     */
    public final MutableLiveData<ArrayList<ActivityEntry>> activitiesData;

    /**
     * The providers matching the current query.
     */
    public final MutableLiveData<ArrayList<ProviderComponent>> providersData;

    /**
     * The receivers matching the current query.
     */
    public final MutableLiveData<ArrayList<ReceiverComponent>> receiversData;

    /**
     * The services matching the current query.
     */
    public final MutableLiveData<ArrayList<ServiceComponent>> servicesData;

    /**
     * Constructor for {@link ApplicationDetailsViewModel} objects.
     */
    public ApplicationDetailsViewModel() {
        this.actionModeData = new MutableLiveData<>();
        this.appInfoData = new MutableLiveData<>();
        this.reloadEvent = new SingleLiveEvent<>();
        this.queryData = new MutableLiveData<>();
        this.selectionData = new MutableLiveData<>();
        // The filtered lists start as empty lists rather than null, so tab counts read 0 before
        // applyFilter first runs.
        this.activitiesData = new MutableLiveData<>(new ArrayList<ActivityEntry>());
        this.providersData = new MutableLiveData<>(new ArrayList<ProviderComponent>());
        this.receiversData = new MutableLiveData<>(new ArrayList<ReceiverComponent>());
        this.servicesData = new MutableLiveData<>(new ArrayList<ServiceComponent>());
    }

    /**
     * @return The current {@link ActionMode}.
     */
    public ActionMode getActionMode() {
        return this.actionModeData.getValue();
    }

    /**
     * Finishes the current {@link ActionMode}, if one is active.
     */
    public void finishActionMode() {
        final ActionMode actionMode = getActionMode();
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * @return The current {@link ApplicationEntry}.
     */
    public ApplicationEntry getAppInfo() {
        return this.appInfoData.getValue();
    }

    @Override
    public void onPackageChanged(final String packageName, final PackageChange change) {
        // Changes to any package other than packageFilter are ignored.
        if (AppUtils.areEqual(this.packageFilter, packageName)) {
            final ApplicationEntry appInfo = ApplicationWatcher.getInstance().getApplication(packageName);
            // The entry is stored first because applyFilter reads it back through getAppInfo. A
            // null entry here ends the Activity through AppInfoObserver.
            this.appInfoData.setValue(appInfo);

            applyFilter();
        }
    }

    /**
     * Applies a filter on the master lists of Entries to determine which ones should be posted to the filtered
     * lists.
     */
    public final void applyFilter() {
        // Each call builds new list instances instead of altering lists that were already handed
        // out.
        final ArrayList<ActivityEntry> activities = new ArrayList<>();
        final ArrayList<ProviderComponent> providers = new ArrayList<>();
        final ArrayList<ReceiverComponent> receivers = new ArrayList<>();
        final ArrayList<ServiceComponent> services = new ArrayList<>();

        final ApplicationEntry appInfo = getAppInfo();
        // With no entry, all four lists are handed out empty and reloadEvent still fires.
        if (appInfo != null) {
            final String query = this.queryData.getValue();
            // A null or empty query keeps every component. Otherwise each component is tested with
            // matchesQuery.
            if (AppUtils.isNullOrEmpty(query)) {
                activities.addAll(appInfo.activities);
                providers.addAll(appInfo.providers);
                receivers.addAll(appInfo.receivers);
                services.addAll(appInfo.services);
            } else {

                for (final ActivityEntry activity : appInfo.activities) {
                    if (matchesQuery(activity, query)) {
                        activities.add(activity);
                    }
                }

                for (final ProviderComponent provider : appInfo.providers) {
                    if (matchesQuery(provider, query)) {
                        providers.add(provider);
                    }
                }

                for (final ReceiverComponent receiver : appInfo.receivers) {
                    if (matchesQuery(receiver, query)) {
                        receivers.add(receiver);
                    }
                }

                for (final ServiceComponent service : appInfo.services) {
                    if (matchesQuery(service, query)) {
                        services.add(service);
                    }
                }
            }
        }

        // reloadEvent fires last, after all four lists have been handed over.
        this.activitiesData.setValue(activities);
        this.providersData.setValue(providers);
        this.receiversData.setValue(receivers);
        this.servicesData.setValue(services);
        this.reloadEvent.call();
    }

    /**
     * @param entry The {@link ComponentEntry} to check.
     * @param query The current query filter.
     *
     * @return True if the component matches, otherwise false.
     */
    public final boolean matchesQuery(final ComponentEntry<?> entry, final String query) {
        // Case-insensitive substring test on label, key or package name; one hit is enough. For
        // example, query "SETT" matches the label "Main Settings".
        return AppUtils.containsIgnoreCase(entry.label, query) ||
                AppUtils.containsIgnoreCase(entry.getKey(), query) ||
                AppUtils.containsIgnoreCase(entry.info.packageName, query);
    }
}
