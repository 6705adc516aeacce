/*
 * Keeps the about screen's title and screen logging in step with the pager. On each page selection
 * it sets the activity title to that page's string resource and logs a screen name through
 * AppUtils.logScreen. Positions 0 to 4 follow the page order of AboutPagerAdapter and
 * TabTitleConfigurator, and any other position changes nothing.
 */
package app.ui.about;

import androidx.viewpager2.widget.ViewPager2;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.about.AboutActivity;

/**
 * Updates the title on page changes
 */
public final class AboutPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final AboutActivity activity;

    public AboutPageChangeListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 2, for example, sets the privacy policy title and logs PrivacyPolicyFragment,
        // the same page the adapter creates at that position.
        switch (position) {
            case 0:
                activity.setTitle(R.string.changelog_title);
                AppUtils.logScreen(activity, "ChangelogFragment");
                break;
            case 1:
                activity.setTitle(R.string.legal_title);
                AppUtils.logScreen(activity, "LicenseDetailsFragment");
                break;
            case 2:
                activity.setTitle(R.string.privacy_policy_title);
                AppUtils.logScreen(activity, "PrivacyPolicyFragment");
                break;
            case 3:
                activity.setTitle(R.string.refund_policy_title);
                AppUtils.logScreen(activity, "RefundPolicyFragment");
                break;
            case 4:
                activity.setTitle(R.string.system_information_title);
                AppUtils.logScreen(activity, "SystemInformationFragment");
                break;
        }
    }
}
