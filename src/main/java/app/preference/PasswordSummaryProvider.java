/*
 * Builds password preference summaries from the stored application password, not the preference's
 * own value, so all password preferences read alike.
 */
package app.preference;

import androidx.preference.Preference;

import app.base.BaseApplication;
import app.base.activity.AppUtils;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

/**
 * Provides a consistent summary text for various password preferences in this application.
 */
public final class PasswordSummaryProvider implements Preference.SummaryProvider<Preference>
{
    public static PasswordSummaryProvider instance;

    @Override
    public CharSequence provideSummary(Preference preference)
    {
        String password = BaseApplication.getInstanceSettings().getPassword();
        // Null or empty counts as unset and shows a localized message.
        if (AppUtils.isNullOrEmpty(password))
        {
            return ResourceUtils.getString(preference.getContext(), R.string.no_password_set);
        }
        else
        {
            // A fixed mask hides the password and its length.
            return "••••••••";
        }
    }
}
