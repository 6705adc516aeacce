package com.dalrimex.appmanager.ui.widget.configure;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.widget.configure.fragments.ConfigureWidgetSettingsFragment;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import app.preference.SettingsBaseActivity;
import app.base.activity.AppUtils;
import app.widget.BaseWidgetProvider;
import app.dialog.DialogViewModels;
import app.core.log.Logger;
import app.preference.SettingsFragment;
import app.settings.ApplicationsWidgetSettings;
import app.ui.select.SelectApplicationsViewModel;
import app.lifecycle.ViewModelHost;
import app.widget.configure.ConfigureWidgetViewModel;
import app.widget.configure.SelectedAppsObserver;
import app.widget.configure.StoragePermissionClickListener;
import app.widget.configure.WidgetAppsObserver;
import app.widget.configure.preview.ConfigureWidgetPreviewFragment;

import java.util.HashSet;

/**
 * The {@link SettingsBaseActivity} for configuring App Widgets.
 *
 * <p>
 * This displays a {@link ConfigureWidgetSettingsFragment} in the primary content and a {@link
 * ConfigureWidgetPreviewFragment} in the widget preview.
 * </p>
 */
public final class ConfigureWidgetActivity extends
    SettingsBaseActivity<ApplicationsWidgetSettings> {

  /**
   * The settings manager for App Widget Settings.
   */
  public ApplicationsWidgetSettings widgetSettings;

  /**
   * The view model for the {@link SettingsBaseActivity}.
   */
  public ConfigureWidgetViewModel viewModel;

  /**
   * Creates a new {@link Intent} to start a new {@link ConfigureWidgetActivity} for given App
   * Widget ID.
   *
   * @param context The context used to create the {@link Intent}.
   * @param appWidgetId The App Widget ID being configured.
   *
   * @return Returns a new {@link ConfigureWidgetActivity} {@link Intent}.
   */
  public static Intent createIntent(final Context context, final int appWidgetId) {
    // This uses the same action and id extra as the configure Intent a widget host sends, so both
    // kinds of start read the id the same way. The launcher flag is false here.
    return new Intent(context, ConfigureWidgetActivity.class)
        .setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra("com.dalrimex.appmanager.extra.FROM_LAUNCHER", false);
  }

  @Override
  public SettingsFragment createPreferenceFragment() {
    ConfigureWidgetSettingsFragment preferenceFragment = new ConfigureWidgetSettingsFragment();

    /* pass the App Widget ID to the fragment */
    {
      // The capacity is 1 because the id is the only entry.
      Bundle arguments = new Bundle(/*capacity*/1);
      arguments.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

      // Passing the id as arguments keeps it when the system re-creates the fragment. Constructor
      // values would be lost.
      preferenceFragment.setArguments(arguments);
    }

    return preferenceFragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    widgetSettings = new ApplicationsWidgetSettings(this);

    viewModel = ViewModelHost.get(this, ConfigureWidgetViewModel.class);

    {
      /* observe selected applications */
      viewModel.selectedPackages.observe(this, new WidgetAppsObserver(this));

      /* use stored App Widget Settings and populate in our view model */
      {
        HashSet<String> initialPackages = widgetSettings.getWidgetApplications(appWidgetId);

        viewModel.selectedPackages.setValue(initialPackages);
      }

      /* initial color */
      {
        int initialColor = widgetSettings.getBackgroundColor(appWidgetId);

        viewModel.color.setValue(initialColor);
      }

      /* initial widget title */
      {
        String initialTitle = widgetSettings.getWidgetTitle(appWidgetId);

        viewModel.title.setValue(initialTitle);
      }

      /* App Widget ID to update preview widget */
      viewModel.widgetId.setValue(appWidgetId);

      // This may show a rationale snackbar or the system permission prompt instead of loading the
      // wallpaper right away.
      requestWallpaperPermission();
    }

    /* get/set shared ViewModel for getting the selected apps from the dialog */
    SelectApplicationsViewModel selectApplicationsViewModel
        = DialogViewModels.obtainViewModel(this, SelectApplicationsViewModel.class, 12);

    selectApplicationsViewModel.selectedApplications.observe(this, new SelectedAppsObserver(this));

    // On re-creation the FragmentManager restores the preview fragment itself, so adding it again
    // would stack a duplicate.
    if (savedInstanceState == null) {
      FragmentManager fragmentManager = getSupportFragmentManager();

      FragmentTransaction transaction = fragmentManager.beginTransaction();

      transaction.add(R.id.widget_preview, new ConfigureWidgetPreviewFragment());
      transaction.commit();
    }
  }

  @Override
  public int getLayoutResource() {
    return R.layout.activity_configure_applications_widget;
  }

  @Override
  public int getContentViewId() {
    return R.id.primary_content;
  }

  @Override
  public void onRequestPermissionsResult(final int requestCode,
      final String[] permissions, final int[] grantResults) {

    // Request code 1 matches the one passed to requestPermissions in requestWallpaperPermission.
    if (1 == requestCode) {
      // An empty result array, which comes from a cancelled request, counts as denied.
      boolean granted = grantResults.length >= 1;

      for (int permissionResult : grantResults) {
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
          granted = false;
          break;
        }
      }

      if (granted) {
        // On the second pass the check succeeds, so this loads the wallpaper without asking again.
        requestWallpaperPermission();
      } else {
        View root = findViewById(R.id.root_layout);

        Snackbar snackbar = Snackbar
            .make(root, R.string.error_external_storage_unavailable,
                BaseTransientBottomBar.LENGTH_SHORT);

        snackbar.show();
      }
    }
    // The base call runs for every request code, so results this activity does not handle still
    // reach it.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onPause() {

    // This is sent on every pause, whether or not the activity is finishing.
    BaseWidgetProvider.sendUpdateBroadcast(this);

    super.onPause();
  }

  /**
   * Loads the wallpaper into the view model, asking for storage permission first if needed.
   */
  @SuppressLint("MissingPermission")
  public final void requestWallpaperPermission() {

    boolean granted = AppUtils.isNullOrEmpty(Manifest.permission.READ_EXTERNAL_STORAGE)
        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED;

    if (!granted) {
      // Runtime permissions and shouldShowRequestPermissionRationale exist only from API 23. Below
      // that the rationale is never shown.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(
          Manifest.permission.READ_EXTERNAL_STORAGE)) {

        View root = findViewById(R.id.root_layout);

        Snackbar snackbar = Snackbar.make(root,
            R.string.error_storage_permission_required_to_display_wallpaper,
            BaseTransientBottomBar.LENGTH_INDEFINITE);

        snackbar.setAction(R.string.retry, new StoragePermissionClickListener(this));
        snackbar.show();
      } else {
        // Below API 23 nothing is requested, and granted stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

          requestPermissions(permissions, 1);
        }
      }
    }

    // Granted reflects only the check made at the start. A granted request arrives later through
    // onRequestPermissionsResult, which calls this method again.
    if (granted) {
      try {
        /* get the current wallpaper for the preview */
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();

        viewModel.wallpaper.setValue(wallpaperDrawable);
      } catch (SecurityException exception) {
        Logger.log(Log.INFO, getLogTag(), "Failed to get wallpaper", exception);
      }
    }
  }

  @Override
  public String getLogTag() {
    return "ConfigureWidgetActivity";
  }
}
