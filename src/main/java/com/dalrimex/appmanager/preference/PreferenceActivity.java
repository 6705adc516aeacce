/*
 * Sets up a settings screen in onCreate through a chain of overridable hooks. initWidgetId may end
 * the screen at once; otherwise getLayoutResource, the toolbar, getTitleText, and
 * createPreferenceFragment with createArguments build it. The licence checker is created lazily
 * through the factory on the first getLicenseChecker call. The password contract is registered
 * when the activity is constructed and launched on every resume while authentication is needed.
 */
package com.dalrimex.appmanager.preference;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.authentication.AuthenticationMode;

import app.base.activity.AuthenticatedActivity;
import app.core.base.ActivityBase;
import app.core.manager.ui.authentication.AuthContract;
import app.core.resources.ResourceUtils;
import app.lazy.Lazy;
import app.preference.LicenseCheckerFactory;
import app.preference.AuthenticationResultListener;
import app.preference.SettingsFragment;

/**
 A screen of settings: a toolbar over the preference fragment that {@link #createPreferenceFragment()} gives, behind
 the password lock. Its subclasses show other settings (a widget's).
 */
public class PreferenceActivity
extends ActivityBase{

    /**
     * Lazy defers building the checker until getLicenseChecker is first called.
     */
    public final Lazy<LicenseCheckerLifecycle> licenseChecker = new Lazy<>(new LicenseCheckerFactory(this));

    /**
     Asks for the password: on resume when the session needs it, and in ChangePassword mode from the settings
     */
    public final ActivityResultLauncher<AuthenticationMode> authLauncher = registerForActivityResult(new AuthContract(), new AuthenticationResultListener(this));

    @Override
    public com.dalrimex.licensing.LicenseCheckerLifecycle getLicenseChecker(){
        return licenseChecker.get();
    }

    @Override
    public String getLogTag(){
        return "PreferenceActivity";
    }

    public String getTitleText(){
        return ResourceUtils.getString(this, R.string.settings);
    }

    /**
     The arguments of the fragment that {@link #createPreferenceFragment()} gives
     */
    @Nullable
    public Bundle createArguments(){
        return null;
    }

    /**
     Reads the id of what the settings are for; false closes the screen
     */
    public boolean initWidgetId(){
        return true;
    }

    /**
     Whether another application started this screen: then it has no way up into this one
     */
    public boolean isExternalLaunch(){
        return false;
    }

    public SettingsFragment createPreferenceFragment(){
        final SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(createArguments());
        return fragment;
    }

    /**
     The layout, with a toolbar {@code R.id.toolbar} and the fragment's container {@link #getContentViewId()}
     */
    public int getLayoutResource(){
        return R.layout.activity_preference;
    }

    public int getContentViewId(){
        return R.id.primary_content;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so a screen that cannot start closes without building
        // views; the return skips the rest of onCreate after finish.
        if(!initWidgetId()){
            finish();
            return;
        }
        setContentView(getLayoutResource());
        setSupportActionBar(findViewById(R.id.toolbar));
        // getSupportActionBar relies on the layout supplying R.id.toolbar, which the line above
        // made the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isExternalLaunch());
        setTitle(getTitleText());
        // On recreation the fragment manager restores the existing fragment; replacing it again
        // would swap in a new fragment and lose its state.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().replace(getContentViewId(), createPreferenceFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        // The up arrow closes this screen instead of navigating to a parent activity.
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, including the return from the password screen itself, so this
        // check decides whether to ask again.
        if(AuthenticatedActivity.needsAuthentication()){
            authLauncher.launch(AuthenticationMode.Authenticate);
        }
    }
}
