package app.ui.about;

import android.content.Context;

import com.dalrimex.appmanager.root_20201007.R;

import app.util.ResourceUtils;

/**
 * Sets up the tab titles for AboutActivity
 */
public final class TabTitleConfigurator implements d.c.a.d.c0.d_2.b_2 {

    /**
     * Parent Context
     */
    public final Context context;

    public TabTitleConfigurator(Context context) {
        this.context = context;
    }

    @Override
    public void a(d.c.a.d.c0.b_2.g_2 tab, int position) {
        Context context = this.context;
        // A position with no case leaves that tab without text.
        switch (position) {
            case 0:
                tab.a(ResourceUtils.getString(context, R.string.changelog_title));
                break;
            case 1:
                tab.a(ResourceUtils.getString(context, R.string.legal_title));
                break;
            case 2:
                tab.a(ResourceUtils.getString(context, R.string.privacy_policy_title));
                break;
            case 3:
                tab.a(ResourceUtils.getString(context, R.string.refund_policy_title));
                break;
            case 4:
                tab.a(ResourceUtils.getString(context, R.string.system_information_title));
                break;
        }
    }
}
