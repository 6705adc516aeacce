/*
 * Builds the settings screen for one app widget: a background color picker, a title field, a row
 * that opens the application selection dialog, and a category listing the chosen packages. The
 * chosen package names live in ConfigureWidgetViewModel, obtained with the hosting activity as
 * owner. Apps picked in the dialog are added to that set, and tapping a row's delete widget
 * removes one. Each new value of the set rebuilds the listed rows. Accepted color and title edits
 * are copied into the same view model, so the activity's observers see them.
 */
package com.dalrimex.appmanager.ui.widget.configure.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.preference.ApplicationEntryPreference;
import com.dalrimex.appmanager.preference.WidgetPreferenceFragment;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.preference.ColorPickerPreference;

import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;
import app.format.Formatter;
import app.lifecycle.ViewModelHost;
import app.preference.OnPreferenceWidgetClickListener;
import app.settings.ApplicationsWidgetSettings;
import app.ui.select.SelectApplicationsViewModel;
import app.widget.configure.ConfigureWidgetViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

/**
 * The preference fragment for configuring an applications widget.
 */
public final class ConfigureWidgetSettingsFragment extends
    WidgetPreferenceFragment<ApplicationsWidgetSettings> implements
    Preference.OnPreferenceClickListener, OnPreferenceWidgetClickListener {

  /**
   * The tag returned by {@link #getLogTag()}.
   */
  private static final String TAG = "ConfigureWidgetSettingsFragment";

  /**
   * The prefix used to identify Application Preferences.
   */
  private static final String APPLICATION_PREFERENCE_PREFIX = "applicationpreference_";

  /**
   * The App Widget settings used to save preferences.
   */
  private ApplicationsWidgetSettings widgetSettings;

  /**
   * The {@link PreferenceCategory} to add {@link ApplicationEntryPreference}s to.
   */
  private PreferenceCategory applicationsPreferenceGroup;

  /**
   * The view model used to contain the currently selected package names.
   */
  private ConfigureWidgetViewModel viewModel;

  /**
   * The view model used to hold the selected applications from the Select Application
   * dialog.
   */
  private SelectApplicationsViewModel selectApplicationsDialogViewModel;

  @Override
  public ApplicationsWidgetSettings getWidgetSettings() {
    return widgetSettings;
  }

  @Override
  public String getLogTag() {
    return TAG;
  }

  @Override
  public String getSharedPreferencesName() {
    return "com.dalrimex.appmanager.settings.ApplicationsWidgetSettings";
  }

  @Override
  public void createPreferences(final Bundle savedInstanceState, final String rootKey) {
    Context context = requireContext();

    PreferenceManager preferenceManager = getPreferenceManager();

    Objects.requireNonNull(preferenceManager);

    PreferenceScreen preferenceScreen = preferenceManager.createPreferenceScreen(context);

    {
      ColorPickerPreference colorPickerPreference = new ColorPickerPreference(context,
          /*attributeSet*/null);

      colorPickerPreference.setDefaultValue(ContextCompat.getColor(context, R.color.black_26));
      // isPreferenceChangeValid recognises this preference by comparing against
      // getKey("background_color"), so both places must pass the same base name.
      colorPickerPreference.setKey(getKey("background_color"));
      colorPickerPreference.setTitle(R.string.background_color);
      colorPickerPreference.alphaSliderEnabled = true;

      preferenceScreen.addPreference(colorPickerPreference);
    }

    {
      EditTextPreference widgetNamePreference = new EditTextPreference(context, /*attrs*/null);

      widgetNamePreference.setDefaultValue(ResourceUtils.getString(context, R.string.enter_title));

      widgetNamePreference.setKey(getKey("title"));
      widgetNamePreference.setSummaryProvider(EditTextPreference.SimpleSummaryProvider.getInstance());
      widgetNamePreference.setTitle(R.string.title);

      preferenceScreen.addPreference(widgetNamePreference);
    }

    preferenceScreen.addPreference(createDividerPreference(preferenceScreen));

    {
      Preference selectApplicationsPreference = new Preference(context);
      // This key is used as is, not passed through getKey, and onPreferenceClick compares against
      // the same literal "applications".
      selectApplicationsPreference.setKey("applications");
      selectApplicationsPreference.setOnPreferenceClickListener(this);
      selectApplicationsPreference.setTitle(R.string.select_applications);

      preferenceScreen.addPreference(selectApplicationsPreference);
    }

    preferenceScreen.addPreference(createDividerPreference(preferenceScreen));

    {
      // Left empty here; updateApplicationsPreferenceGroup clears and refills it each time the
      // selected package set changes, so that method depends on this field having been assigned
      // first.
      applicationsPreferenceGroup = new PreferenceCategory(context, /*attrs*/null);

      preferenceScreen.addPreference(applicationsPreferenceGroup);
    }

    setPreferenceScreen(preferenceScreen);
  }

  /**
   * Creates and adds {@link ApplicationEntryPreference}s to the {@link PreferenceCategory} .
   */
  private void updateApplicationsPreferenceGroup() {

    /* Remove all preferences from the group. */
    applicationsPreferenceGroup.removeAll();

    // The count covers every selected name, installed or not, so the summary set below includes
    // packages that get a placeholder row.
    HashSet<String> currentPackages = viewModel.getSelectedPackages();
    int count = currentPackages.size();

    /* A list of applications to add to the application preference group. */
    ArrayList<ApplicationEntry> applications = new ArrayList<>(count);

    Context context = requireContext();

    /* Selected package names that are not installed. */
    ArrayList<String> missingPackages = new ArrayList<>();

    // A null lookup means the package is not among the applications ApplicationWatcher currently
    // knows, so it gets a row built from its bare name instead of an entry.
    for (String packageName : currentPackages) {
      ApplicationEntry application = ApplicationWatcher.getInstance()
          .getApplication(packageName);

      if (application != null) {
        applications.add(application);
      } else {
        missingPackages.add(packageName);
      }
    }

    // Installed entries are sorted by ApplicationEntry's own ordering and missing names
    // alphabetically; because they are added in two passes, installed apps always appear before
    // missing ones.
    Collections.sort(applications);
    Collections.sort(missingPackages);

    /* Add preferences for installed package names. */
    for (ApplicationEntry application : applications) {
      ApplicationEntryPreference preference = new ApplicationEntryPreference(context,
          application);

      // The key is the prefix followed by the package name, for example
      // "applicationpreference_com.example.app", which lets onPreferenceWidgetClick recover the
      // package by stripping the prefix.
      String preferenceKey = Formatter.newBuilder(APPLICATION_PREFERENCE_PREFIX)
          .append(application.info.packageName)
          .toString();

      preference.setKey(preferenceKey);
      preference.onPreferenceWidgetClickListener = this;
      // The delete widget layout gives each row the control whose clicks arrive in
      // onPreferenceWidgetClick.
      preference.setWidgetLayoutResource(R.layout.delete_widget);

      applicationsPreferenceGroup.addPreference(preference);
    }

    /* Add default preferences for missing package names. */
    for (String packageName : missingPackages) {
      ApplicationEntryPreference preference = new ApplicationEntryPreference(context, packageName);

      String preferenceKey = APPLICATION_PREFERENCE_PREFIX + packageName;

      preference.setKey(preferenceKey);
      preference.onPreferenceWidgetClickListener = this;
      preference.setWidgetLayoutResource(R.layout.delete_widget);

      applicationsPreferenceGroup.addPreference(preference);
    }

    String summary = AppUtils.formatString(context, R.string.applications_count, count);

    applicationsPreferenceGroup.setSummary(summary);
  }


  /**
   * Adds the selected applications to the currently configured applications of this widget.
   *
   * @param selectedApplications The selected applications.
   */
  public void onApplicationsSelected(final ArrayList<ApplicationEntry> selectedApplications) {
    // The count check means an empty selection leaves the view model untouched and avoids a
    // needless rebuild of the list.
    int count = AppUtils.size(selectedApplications);

    if (count > 0) {
      // The set is changed in place and then set again; LiveData.setValue notifies observers even
      // when handed the same object, so the rebuild still runs. Packages already present are not
      // added twice, since a HashSet holds each name once.
      HashSet<String> selectedPackages = viewModel.getSelectedPackages();

      for (ApplicationEntry application : selectedApplications) {
        selectedPackages.add(application.info.packageName);
      }

      viewModel.selectedPackages.setValue(selectedPackages);
    }
  }

  @Override
  public boolean isPreferenceChangeValid(final Preference preference, final Object newValue) {
    String key = preference.getKey();
    boolean valid;

    if (getKey("background_color").equals(key)) {
      // The new value arrives boxed as an Integer and is unboxed for the color LiveData; returning
      // true accepts the change.
      viewModel.color.setValue((int) (Integer) newValue);
      valid = true;
    } else if (getKey("title").equals(key)) {
      viewModel.title.setValue((String) newValue);
      valid = true;
    } else {
      // Keys other than color and title fall back to the base class's validation.
      valid = super.isPreferenceChangeValid(preference, newValue);
    }

    return valid;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    /* Initialize the widget settings. */
    {
      Context context = requireContext();

      widgetSettings = new ApplicationsWidgetSettings(context);
    }

    /* Initialize the view model and observe changes to selected apps. */
    {
      // Using the activity rather than this fragment as owner is what lets the fragment share
      // state with the activity; each change to the set triggers
      // updateApplicationsPreferenceGroup.
      viewModel = ViewModelHost.get(requireActivity(), ConfigureWidgetViewModel.class);
      viewModel.selectedPackages.observe(this, packages -> updateApplicationsPreferenceGroup());
    }

    /* Observe selected applications from the selection dialog. */
    {
      // The number 12 matches the one ConfigureWidgetActivity passes to obtainViewModel, which the
      // shared selection view model depends on; the activity also observes this LiveData
      // separately.
      selectApplicationsDialogViewModel = DialogViewModels.obtainViewModel(requireActivity(), SelectApplicationsViewModel.class, 12);
      selectApplicationsDialogViewModel.selectedApplications
          .observe(this, this::onApplicationsSelected);
    }
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    String preferenceKey = preference.getKey();

    // Preferences without a key are not handled and report the click as unconsumed.
    if (AppUtils.isNullOrEmpty(preferenceKey)) {
      return false;
    }

    if ("applications".equals(preferenceKey)) {

      // The dialog is created around the shared selection view model, so its result reaches
      // onApplicationsSelected through the observer registered in onCreate.
      showDialog(
          AppUtils.createSelectApplicationsDialog(selectApplicationsDialogViewModel), true);

      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean onPreferenceWidgetClick(final Preference preference) {
    String preferenceKey = preference.getKey();

    if (AppUtils.isNullOrEmpty(preferenceKey)) {
      return false;
    }

    if (preferenceKey.startsWith(APPLICATION_PREFERENCE_PREFIX)) {

      HashSet<String> selectedPackages = viewModel.getSelectedPackages();
      // For "applicationpreference_com.example.app" this gives "com.example.app". replace drops
      // every occurrence of the prefix, not only the leading one.
      String packageName = preferenceKey.replace(APPLICATION_PREFERENCE_PREFIX, "");

      // remove returns false when the name is not in the set, and then no update or rebuild
      // happens.
      if (selectedPackages.remove(packageName)) {
        viewModel.selectedPackages.setValue(selectedPackages);
      }
    }

    // The result is false whether or not a package was removed.
    return false;
  }
}
