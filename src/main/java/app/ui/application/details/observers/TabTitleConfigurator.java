package app.ui.application.details.observers;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

import app.components.entries.ActivityEntry;
import app.components.entries.ProviderComponent;
import app.components.entries.ReceiverComponent;
import app.components.entries.ServiceComponent;
import app.base.activity.AppUtils;
import app.core.resources.ResourceUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

/**
 * Sets the text of each Tab to its title and the number of items it holds.
 */
public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    /**
     * The Activity which contains this TabTitleConfigurator.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link TabTitleConfigurator} objects.
     *
     * @param activity {@link #activity}
     */
    public TabTitleConfigurator(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Positions must follow DetailsPagerAdapter order: 0 activities, 1 providers, 2 receivers, 3
     * services. Any other position leaves the tab text untouched.
     */
    @Override
    public void onConfigureTab(final TabLayout.Tab tab, final int position) {

        // The ViewModel should've been initialized by now.
        final ApplicationDetailsViewModel viewModel = activity.viewModel;
        // The Activity must assign viewModel before this runs. Failing here is preferable to
        // labelling tabs from missing data.
        if (viewModel == null) {
            throw new IllegalStateException("ViewModel has not been initialized");
        }

        // Titles are computed once per call. A later change in list size changes the text only
        // when this runs again.
        switch (position) {
            case 0: {
                // Get the list of Items and the number in the list
                final ArrayList<ActivityEntry> activities = viewModel.activitiesData.getValue();
                // The count comes from the filtered list, so the title reflects the current query,
                // not every component. Before the first filter runs, the list is empty and the
                // count is 0.
                final Object[] args = {AppUtils.size(activities)};

                // Get the formatted string, and set the TabLayout item's text to it.
                final String label = ResourceUtils.getString(activity, R.string.activities);
                tab.setText(String.format(ResourceUtils.locale, label, args));
                break;
            }

            case 1: {
                // Get the list of Items and the number in the list
                final ArrayList<ProviderComponent> providers = viewModel.providersData.getValue();
                final Object[] args = {AppUtils.size(providers)};

                // Get the formatted string, and set the TabLayout item's text to it.
                final String label = ResourceUtils.getString(activity, R.string.providers);
                tab.setText(String.format(ResourceUtils.locale, label, args));
                break;
            }

            case 2: {
                // Get the list of Items and the number in the list
                final ArrayList<ReceiverComponent> receivers = viewModel.receiversData.getValue();
                final Object[] args = {AppUtils.size(receivers)};

                // Get the formatted string, and set the TabLayout item's text to it.
                final String label = ResourceUtils.getString(activity, R.string.receivers);
                tab.setText(String.format(ResourceUtils.locale, label, args));
                break;
            }

            case 3: {
                // Get the list of Items and the number in the list
                final ArrayList<ServiceComponent> services = viewModel.servicesData.getValue();
                final Object[] args = {AppUtils.size(services)};

                // Get the formatted string, and set the TabLayout item's text to it.
                final String label = ResourceUtils.getString(activity, R.string.services);
                tab.setText(String.format(ResourceUtils.locale, label, args));
                break;
            }
        }
    }
}
