package com.dalrimex.appmanager.ui.widget.action;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.settings.WidgetAction;

import app.base.activity.AppUtils;
import app.base.activity.AuthenticatedActivity;
import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentInfo;
import app.settings.ApplicationsWidgetSettings;
import app.ui.dialog.handlewidget.HandleWidgetActionDialogFragment;
import app.ui.dialog.handlewidget.PreviewDialogModel;
import app.widget.action.ApplicationWatcherObserver;
import app.widget.action.HandleWidgetActionViewModel;
import app.widget.action.WidgetActionButtonObserver;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A transient {@link AuthenticatedActivity} that handles a {@link WidgetAction} sent from an app
 * widget.
 */
public final class HandleWidgetActionActivity extends AuthenticatedActivity implements
    ApplicationWatcher.PackageChangeListener {

  /**
   * The Intent extra data key used to signify the action to take.
   */
  private static final String EXTRA_ACTION = "com.dalrimex.appmanager.extra.ACTION";

  /**
   * The {@link HandleWidgetActionViewModel} for this {@link AuthenticatedActivity}.
   */
  public HandleWidgetActionViewModel viewModel;

  @Override
  public String getLogTag() {
    return "HandleWidgetActionActivity";
  }

  /**
   * Creates a {@link PendingIntent} for the given {@link WidgetAction}.
   *
   * @param context The {@link Context} used to create the {@link PendingIntent}.
   * @param appWidgetId The App Widget ID being affected.
   * @param action The {@link WidgetAction} being performed.
   */
  public static PendingIntent createPendingIntent(final Context context,
      final int appWidgetId, final WidgetAction action) {
    /* unique request code per action per widget, based on the app widget id and requestOffset. */
    int actionId = appWidgetId * WidgetAction.values().length + action.requestOffset;

    // Two Intents that differ only in extras count as the same PendingIntent, so the request code
    // is what separates actions and widgets. For example, widget 42 with an action offset of 1
    // gets request code 169.
    Intent intent = new Intent(context, HandleWidgetActionActivity.class);
    AppUtils.putEnumExtra(intent, EXTRA_ACTION, action);
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    // NEW_TASK is needed because the widget host starts this from outside any task of ours.
    // CLEAR_TASK, used together with it, drops any older task so an earlier instance is not
    // resumed with stale extras.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    // FLAG_UPDATE_CURRENT swaps the extras into an existing matching PendingIntent instead of
    // keeping the old ones.
    return PendingIntent.getActivity(context, actionId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
  }

  /**
   * Performs the current action being requested.
   */
  public final void performAction() {
    // This runs on every resume once authentication is not required, so each branch either
    // finishes or changes the action so that it does not run twice.
    WidgetAction action = viewModel.widgetAction;

    if (WidgetAction.Disable.equals(action) || WidgetAction.Enable.equals(action)) {

      ArrayList<ApplicationEntry> components = viewModel
          .filteredApps.getValue();
      ArrayList<ComponentInfo> operations = new ArrayList<>();
      Operation operation =
          (WidgetAction.Disable.equals(action)) ? Operation.Disable : Operation.Enable;

      // Null entries in the filtered list are skipped rather than passed to the service.
      for (ApplicationEntry component : components) {
        if (component == null) {
          continue;
        }

        if (Operation.Disable == operation && component.isEnabled()) {
          operations.add(new ComponentInfo(component, operation));
        }
        else if (Operation.Enable == operation && !component.isEnabled()) {
          operations.add(new ComponentInfo(component, operation));
        }
      }

      // The service is only started when at least one entry qualified. The activity finishes
      // either way.
      if (operations.size() > 0) {
        ComponentOperationService.start(this, operations);
      }

      finish();

    } else if (WidgetAction.NotSpecified.equals(action)) {
      /* unknown action */
      finish();
    } else if (WidgetAction.Toggle.equals(action)) {
      /* clear the pending action and show the toggle dialog */
      viewModel.widgetAction = WidgetAction.NotSpecified;

      PreviewDialogModel model = viewModel.createActionDialog(this);
      HandleWidgetActionDialogFragment fragment = new HandleWidgetActionDialogFragment();
      fragment.setArguments(AppUtils.toArguments(model));

      showDialog(fragment, false);
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    /* get intent to know what operation to handle */
    Intent intent = getIntent();

    /* skip out if intent is null */
    if (intent == null) {
      // Calling finish() inside onCreate skips onStart and onResume, so performAction never runs
      // with a null viewModel.
      finish();
      return;
    }

    /* get the corresponding WidgetAction in the intent */
    WidgetAction action = AppUtils
        .getEnumExtra(intent, EXTRA_ACTION, WidgetAction.NotSpecified);

    /* if unknown action, finish */
    if (WidgetAction.NotSpecified.equals(action)) {
      finish();
      return;
    }

    /* invalid identifier, finish */
    int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    // Zero is AppWidgetManager.INVALID_APPWIDGET_ID, and it is also the default when the extra is
    // missing.
    if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      finish();
      return;
    }

    ApplicationsWidgetSettings widgetSettings = new ApplicationsWidgetSettings(this);

    /* create ViewModel using a cached/existing instance or new instance if none exist */
    viewModel = new ViewModelProvider(this).get(HandleWidgetActionViewModel.class);

    /* set initial widgetAction for handleWidgetAction */
    viewModel.widgetAction = action;

    /* get latest list of applications */
    viewModel.setApps(ApplicationWatcher.getInstance().getApplications());

    /* get configured allowed applications that will be handled */
    HashSet<String> allowedPackages = widgetSettings.getWidgetApplications(appWidgetId);

    /* set configured widget package names to filter list of allowed applications to be handled */
    viewModel.allowedPackages.setValue(allowedPackages);

    /* now trigger filtering with latest ApplicationEntry list and allowed package allowedPackages */
    viewModel.filterApps();

    PreviewDialogModel model = viewModel.createActionDialog(this);

    /* observe the dialog model's action button */
    model.buttonClicks.observe(this, new WidgetActionButtonObserver(this));

    /* observe package changes and reload applications */
    ApplicationWatcher.getInstance().getLoadingState().observe(this,
        new ApplicationWatcherObserver(this));

    /* register lifecycle listener */
    new ApplicationWatcher.Lifecycle(this);
  }

  @Override
  public void onResume() {
    super.onResume();

    // While authentication is still required, the action is held until a later resume.
    if (!AuthenticatedActivity.needsAuthentication()) {
      performAction();
    }
  }

  @Override
  public void onPackageChanged(final String packageName, final PackageChange change) {

    /* Reload applications */
    viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
  }
}
