/*
 * Feeds a ViewPager2 with four list pages, in the order activities, providers, receivers,
 * services. TabTitleConfigurator labels its cases 0 to 3 in the same order, so the two must be
 * changed together.
 */
package app.ui.application.details.observers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.components.list.ActivityListFragment;
import app.ui.components.list.ProviderListFragment;
import app.ui.components.list.ReceiverListFragment;
import app.ui.components.list.ServiceListFragment;

public final class DetailsPagerAdapter extends FragmentStateAdapter {

    public DetailsPagerAdapter(final FragmentActivity host) {
        super(host);
    }

    @Override
    public Fragment createFragment(final int position) {
        // Each call builds a new fragment, and FragmentStateAdapter keeps their saved state.
        switch (position) {
            case 0: {
                return new ActivityListFragment();
            }

            case 1: {
                return new ProviderListFragment();
            }

            case 2: {
                return new ReceiverListFragment();
            }

            case 3: {
                return new ServiceListFragment();
            }
        }

        // Positions outside 0 to 3 fall through the switch and throw.
        throw new IndexOutOfBoundsException("Invalid 'position' specified");
    }

    @Override
    public int getItemCount() {
        // This count must equal the number of cases handled in createFragment.
        return 4;
    }
}
