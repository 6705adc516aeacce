/*
 * Shows the settings screen from an XML resource, bound to the application's settings file.
 * onCreatePreferences sets the file name, lets createPreferences fill the screen, then registers
 * this fragment as the change listener on every preference. Each change therefore reaches
 * isPreferenceChangeValid, which stores and applies the theme at once and opens password setup
 * when the password is switched on. onResume reattaches a shared summary provider to the password
 * preference.
 */
package app.preference;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.authentication.AuthenticationMode;

import app.base.BaseApplication;
import app.logging.Loggable;
import app.settings.ApplicationSettings;

/**
 The application's settings ({@code R.xml.preferences}), kept in the file that
 {@link #getSharedPreferencesName()} names; subclasses build other screens in {@link #createPreferences}. Every
 change passes {@link #isPreferenceChangeValid} first.
 */
public class SettingsFragment
extends PreferenceFragmentCompat
implements Loggable, Preference.OnPreferenceChangeListener{

    @Override
    public String getLogTag(){
        return "SettingsFragment";
    }

    public String getSharedPreferencesName(){
        return BaseApplication.getInstanceSettings().getSettingsName();
    }

    @Override
    public final void onCreatePreferences(@Nullable final Bundle savedInstanceState, @Nullable final String rootKey){
        // Must come before createPreferences, because preferences bind to the file that is named
        // when they are attached.
        getPreferenceManager().setSharedPreferencesName(getSharedPreferencesName());
        createPreferences(savedInstanceState, rootKey);
        // Runs after createPreferences so that every preference a subclass added also gets the
        // listener.
        listenTo(getPreferenceScreen());
    }

    public void createPreferences(@Nullable final Bundle savedInstanceState, @Nullable final String rootKey){
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // The theme is kept as the Theme's int value, which a ListPreference can't store itself
        final ListPreference theme = findPreference("theme");
        // ListPreference values are strings, so the Theme's int becomes its decimal text here, and
        // parseInt in isPreferenceChangeValid turns it back.
        theme.setValue(String.valueOf(BaseApplication.getInstanceSettings().getTheme().getValue()));
    }

    /**
     Whether the new value may be stored; the theme is stored and applied here, and turning the password on sets
     it through AuthenticationActivity
     */
    public boolean isPreferenceChangeValid(final Preference preference, final Object newValue){
        final String key = preference.getKey();
        if("theme".equals(key)){
            final ApplicationSettings settings = BaseApplication.getInstanceSettings();
            // The entry value is parsed back to an int, so the text 2 is stored as the int 2, and
            // the theme is applied at once without waiting for a restart.
            settings.putInt("theme", Integer.parseInt((String)newValue), false);
            BaseApplication.instance.applyTheme(settings.getTheme());
        }else if("use_password".equals(key) && (Boolean)newValue){
            ((PreferenceActivity)requireActivity()).authLauncher.launch(AuthenticationMode.ChangePassword);
        }
        // Every change is accepted, so the preference always saves the new value; switching
        // use_password off needs no extra step.
        return true;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue){
        return isPreferenceChangeValid(preference, newValue);
    }

    @Override
    public void onResume(){
        super.onResume();
        // The password may have changed in AuthenticationActivity
        final Preference usePassword = findPreference("use_password");
        if(usePassword != null){
            // One PasswordSummaryProvider is created lazily and then shared by every instance of
            // this fragment.
            if(PasswordSummaryProvider.instance == null){
                PasswordSummaryProvider.instance = new PasswordSummaryProvider();
            }
            usePassword.setSummaryProvider(PasswordSummaryProvider.instance);
        }
    }

    private void listenTo(final PreferenceGroup group){
        for(int index = 0; index < group.getPreferenceCount(); index++){
            final Preference preference = group.getPreference(index);
            preference.setOnPreferenceChangeListener(this);
            if(preference instanceof PreferenceGroup){
                listenTo((PreferenceGroup)preference);
            }
        }
    }
}
