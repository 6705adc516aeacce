/*
 * Gives each tab built by TabLayoutMediator its label, read through ResourceUtils from the given
 * context. Positions 0 to 4 get the same title strings that AboutPageChangeListener sets as the
 * activity title, so tab text and window title agree. A position outside that range leaves the tab
 * without text.
 */
package app.ui.about;

import android.content.Context;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Sets up the tab titles for AboutActivity
 */
public final class TabTitleConfigurator implements TabLayoutMediator.TabConfigurationStrategy {

    /**
     * Parent Context
     */
    public final Context context;

    public TabTitleConfigurator(Context context) {
        this.context = context;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // These title resources must follow the fragment order in
        // AboutPagerAdapter.createFragment.
        switch (position) {
            case 0:
                tab.setText(ResourceUtils.getString(context, R.string.changelog_title));
                break;
            case 1:
                tab.setText(ResourceUtils.getString(context, R.string.legal_title));
                break;
            case 2:
                tab.setText(ResourceUtils.getString(context, R.string.privacy_policy_title));
                break;
            case 3:
                tab.setText(ResourceUtils.getString(context, R.string.refund_policy_title));
                break;
            case 4:
                tab.setText(ResourceUtils.getString(context, R.string.system_information_title));
                break;
        }
    }
}
