/*
 * Main screen. It sets up the toolbar, the application list model with its watcher, and observers
 * for the loading state and the latest remote version code. On a fresh start it also creates the
 * navigation host and offers the rate prompt. Menu items either navigate within the host's graph
 * or start the settings and about activities.
 */
package com.dalrimex.appmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.about.AboutActivity;

import app.base.BaseApplication;
import app.base.activity.AppUtils;
import app.base.activity.AuthenticatedActivity;
import app.dialog.DialogViewModels;
import app.lifecycle.ViewModelHost;
import app.settings.ApplicationSettings;
import app.settings.RemoteConfig;
import app.ui.main.AppListViewModel;
import app.ui.main.DialogLauncherObserver;
import app.ui.main.PackageListObserver;
import app.ui.rate.RateApplicationViewModel;
import app.ui.rate.RateApplicationDialogFragment;

/**
 The main screen, opened at the end of the launch; its pages go into {@code nav_host_container}
 */
public class MainActivity
extends AuthenticatedActivity{

    /**
     The installed applications the lists show, reloaded when loading ends and on each package change
     */
    public AppListViewModel appListViewModel;

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        appListViewModel = ViewModelHost.get(this, AppListViewModel.class);
        new ApplicationWatcher.Lifecycle(this, appListViewModel);
        ApplicationWatcher.getLoadingState().observe(this, new PackageListObserver(this));
        RemoteConfig.latestVersionCode.observe(this, new DialogLauncherObserver(this));

        // Runs only on a fresh start. After recreation the fragment manager restores the host
        // itself, and the rate prompt is not offered again, for example on rotation.
        if(savedInstanceState == null){
            final NavHostFragment host = NavHostFragment.create(R.xml.nav_graph_main);
            // commitNow makes the host the primary navigation fragment at once;
            // onOptionsItemSelected relies on this to find the nav controller.
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_container, host).setPrimaryNavigationFragment(host).commitNow();
            showRateDialog();
        }
    }

    /**
     Asks for a rating while {@code show_rate_dialog} is on and its date has come; the first start only sets the
     date, and each showing moves it a week on
     */
    public void showRateDialog(){
        final ApplicationSettings settings = BaseApplication.getInstanceSettings();
        if(!settings.preferences.contains("show_rate_dialog_delay")){
            settings.postponeRateDialog();
        }
        else if(settings.getBoolean("show_rate_dialog", true) && System.currentTimeMillis() >= settings.preferences.getLong("show_rate_dialog_delay", 0L)){
            final RateApplicationDialogFragment dialog = new RateApplicationDialogFragment();
            // Code 17 picks the dialog's view model, and the dialog's arguments are built from
            // that model.
            dialog.setArguments(AppUtils.toArguments(DialogViewModels.obtainViewModel(this, RateApplicationViewModel.class, 17)));
            showDialog(dialog, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu){
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        // The favourites and the history are pages of the main screen's navigation
        if(item.getItemId() == R.id.menu_favorites || item.getItemId() == R.id.menu_history){
            // One navigate call serves both items, choosing the favourites or the history
            // destination.
            NavHostFragment.findNavController(getSupportFragmentManager().getPrimaryNavigationFragment())
                    .navigate(item.getItemId() == R.id.menu_favorites ? R.id.favorites : R.id.historyFragment);
            return true;
        }
        if(item.getItemId() == R.id.menu_settings){
            startActivity(new Intent(this, PreferenceActivity.class));
            return true;
        }
        if(item.getItemId() == R.id.menu_about){
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "MainActivity";
    }
}
