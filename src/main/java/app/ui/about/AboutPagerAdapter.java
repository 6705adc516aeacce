/*
 * Supplies ViewPager2 with a new fragment for each of the five about pages, in positions 0 to 4:
 * changelog, license details, privacy policy, refund policy and system information.
 */
package app.ui.about;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalrimex.appmanager.ui.changelog.ChangelogFragment;
import com.dalrimex.appmanager.ui.refundpolicy.RefundPolicyFragment;

import app.ui.about.pages.LicenseDetailsFragment;
import app.ui.about.pages.PrivacyPolicyFragment;
import app.ui.about.pages.SystemInformationFragment;

/**
 * Provides details for each page based on the selected tab
 */
public final class AboutPagerAdapter extends FragmentStateAdapter {

    public AboutPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The pager shows positions 0 to 4. This order must match AboutPageChangeListener and
     * TabTitleConfigurator.
     */
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public Fragment createFragment(int position) {
        // Out-of-range positions fall through default into case 0, so they get a changelog
        // fragment and the method never returns null.
        switch (position) {
            default:
            case 0:
                return new ChangelogFragment();
            case 1:
                return new LicenseDetailsFragment();
            case 2:
                return new PrivacyPolicyFragment();
            case 3:
                return new RefundPolicyFragment();
            case 4:
                return new SystemInformationFragment();
        }
    }
}
