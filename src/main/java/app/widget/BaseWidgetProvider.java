/*
 * Builds and refreshes the home-screen widgets that list chosen applications. Every update path,
 * whether a system callback or refreshWidgets, ends in buildRemoteViews. That method reads the
 * widget's settings and the last license result and returns one RemoteViews. It uses a background
 * bitmap kept in a shared five-entry cache, then a licensed or unlicensed layout whose content and
 * click actions depend on the last response code. Deletion and restore move or clear per-widget
 * settings and then redraw. Several methods cast this to ApplicationsWidgetProvider, so that is
 * the only subclass they work with.
 */
package app.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;

import app.core.base.AppContextBase;
import app.base.activity.AppUtils;
import app.licensing.BaseLicenseChecker;
import app.settings.ApplicationsWidgetSettings;
import app.settings.WidgetSettings;

import com.dalrimex.appmanager.licensing.LicenseCheckerService;
import com.dalrimex.appmanager.receivers.ApplicationsWidgetProvider;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.settings.WidgetAction;
import com.dalrimex.appmanager.ui.launcher.activities.verifylicense.VerifyLicenseActivity;
import com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity;
import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;

import app.logging.Loggable;
import app.core.resources.ResourceUtils;

/**
 * This application widget displays applications that have been added to the widget in the configure widget activity, and provides
 * one click methods to enable, disable, and toggle the applications.
 */
public abstract class BaseWidgetProvider<T extends WidgetSettings> extends AppWidgetProvider implements Loggable
{
    /**
     * The background bitmap cache.
     */
    public static final LruCache<String, Bitmap> bitmapCache = new LruCache<>(5);

    /**
     * The transparent background.
     */
    public static Bitmap transparentBackground;

    /**
     * Each LruCache call is thread-safe on its own, but the get-then-put in buildRemoteViews is
     * not. That sequence and the lazy transparentBackground build both run under this lock, so two
     * threads cannot build the same bitmap twice.
     */
    public static final Object cacheLock = new Object();

    /**
     * Sends an update broadcast for {@link ApplicationsWidgetProvider}.
     */
    public static void sendUpdateBroadcast(Context context)
    {
        // Always targets ApplicationsWidgetProvider, whichever provider calls it. The broadcast
        // carries every placed id, so all of its widgets are redrawn through onUpdate.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ApplicationsWidgetProvider.class));
        // No broadcast is sent when no ApplicationsWidgetProvider widgets are placed.
        if (widgetIds.length > 0)
        {
            // The intent names the provider class explicitly, so only this app's
            // ApplicationsWidgetProvider receives it.
            Intent intent = new Intent(context, ApplicationsWidgetProvider.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Called on resize. The view is rebuilt at the new minimum size, which also gives a new
     * background cache key.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions)
    {
        // A missing size reads as 0, and buildRemoteViews replaces it with its default of 40 by
        // 110.
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // refreshWidgets first redraws every widget with the sizes the host last stored. The
        // update right after it then redraws this widget from newOptions, so this widget ends up
        // built with the new values.
        refreshWidgets();

        RemoteViews views = buildRemoteViews(context, widgetId, minWidth, minHeight);

        // Instruct the widget manager to update the widget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);

        // The cast requires this provider to be an ApplicationsWidgetProvider; any other subclass
        // throws ClassCastException.
        WidgetSettings widgetSettings = ((ApplicationsWidgetProvider) this).getWidgetSettings(context);

        // Remove the widget IDs from the settings
        for (int appWidgetId : appWidgetIds)
        {
            // Settings are cleared one id at a time, and refreshWidgets runs once per deleted id,
            // so deleting three widgets redraws the remaining ones three times.
            widgetSettings.clearWidgetSettings(appWidgetId);

            refreshWidgets();
        }
    }

    @Override
    public void onDisabled(Context context)
    {
        refreshWidgets();
    }

    @Override
    public void onEnabled(Context context)
    {
        // LicenseCheckerService starts only when BaseLicenseChecker.isRetryable reports true.
        if (BaseLicenseChecker.isRetryable())
        {
            // refreshWidgets calls onUpdate, which checks isRetryable again, so in a retryable
            // state LicenseCheckerService is asked to start twice here.
            LicenseCheckerService.start(context);
        }

        refreshWidgets();
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds)
    {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        // The loop is bounded by oldWidgetIds, so newWidgetIds must be at least as long and pair
        // with it index by index.
        int oldWidgetCount = oldWidgetIds.length;

        // Old and new ids pair by index. For example, old [5, 8] with new [12, 13] copies widget
        // 5's applications, title and background colour to 12, and widget 8's to 13.
        ApplicationsWidgetSettings widgetSettings = ((ApplicationsWidgetProvider) this).getWidgetSettings(context);

        for (int i = 0; i < oldWidgetCount; ++i)
        {
            int oldWidgetId = oldWidgetIds[i];
            // Every read of the old id happens before clearWidgetSettings below. Clearing first
            // would copy cleared values onto the new id.
            int newWidgetId = newWidgetIds[i];

            // Set the new widget's settings using the old widget's
            widgetSettings.setWidgetApplications(newWidgetId, widgetSettings.getWidgetApplications(oldWidgetId));
            // The title is written through the preferences editor under the key that widgetKey
            // builds for the new id, then saved; the colour goes through putInt.
            String title = widgetSettings.getWidgetTitle(oldWidgetId);
            String titleKey = WidgetSettings.widgetKey("title", newWidgetId);
            SharedPreferences.Editor editor = widgetSettings.preferences.edit();
            editor.putString(titleKey, title);
            // The title is saved before the colour is put, so the two values are written
            // separately.
            widgetSettings.save(editor, true);
            int backgroundColor = widgetSettings.getBackgroundColor(oldWidgetId);
            widgetSettings.putInt(WidgetSettings.widgetKey("background_color", newWidgetId), backgroundColor, true);

            // Remove the old widget's settings
            widgetSettings.clearWidgetSettings(oldWidgetIds[i]);

            // As in onDeleted, all widgets are redrawn once per restored pair.
            refreshWidgets();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        // Each update pass may start the license check service, so a retryable result is retried
        // whenever the widgets refresh.
        if (BaseLicenseChecker.isRetryable())
        {
            LicenseCheckerService.start(context);
        }

        // Get the views for all of the widgets
        for (int widgetId : appWidgetIds)
        {
            // Retrieve the current size of the widget
            Bundle newOptions = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId);
            // Bundle.getInt returns 0 when the host has reported no size. buildRemoteViews
            // replaces such values with fallbacks.
            int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            // Both sizes come from the options the host stored for this id, so a widget drawn here
            // keeps the size last reported for it.
            int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            // Build the remote views for a widget
            RemoteViews views = buildRemoteViews(context, widgetId, minWidth, minHeight);

            // Instruct the widget manager to update the widget
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views);
        }
    }

    /**
     * Builds the full view for one widget. Width and height also key the background cache and
     * choose the small layout.
     */
    public final RemoteViews buildRemoteViews(Context context, int widgetId, int width, int height)
    {
        // Fall back to default sizes when none are reported
        if (width <= 0) width = 40;
        // Height falls back on its own, so a reported width with a missing height still gets one.
        if (height <= 0) height = 110;

        // This cast ties the method to ApplicationsWidgetProvider, whose settings supply the
        // colour, the title and the applications.
        ApplicationsWidgetProvider provider = (ApplicationsWidgetProvider) this;

        // The response code is read once before building. isLicensed below is queried separately.
        int lastResponseCode = BaseLicenseChecker.getLastResponseCode();

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(AppContextBase.context.getPackageName(), R.layout.application_widget);

        // Toggle the views based on if the application is licensed or not
        if (BaseLicenseChecker.isLicensed())
        {
            // Which layout is visible follows isLicensed alone; the response-code switch below
            // still fills views in both layouts, whichever is shown.
            views.setViewVisibility(R.id.licensed_layout, View.VISIBLE);
            views.setViewVisibility(R.id.unlicensed_layout, View.GONE);
        }
        else
        {
            views.setViewVisibility(R.id.licensed_layout, View.GONE);
            views.setViewVisibility(R.id.unlicensed_layout, View.VISIBLE);
        }

        // Set the background color
        int backgroundColor = provider.getWidgetSettings(context).getBackgroundColor(widgetId);
        Bitmap backgroundGradient;

        synchronized (cacheLock)
        {
            // Every colour with zero alpha shares one 1x1 transparent bitmap, whatever the widget
            // size, so such widgets never fill the LRU cache.
            if (Color.alpha(backgroundColor) == 0)
            {
                // Built on first need and then kept for the life of the process, outside the LRU
                // cache, so eviction never removes it.
                if (transparentBackground == null)
                {
                    // Both branches use the widget_background drawable, cast to GradientDrawable
                    // so that its fill colour can be replaced.
                    GradientDrawable background = (GradientDrawable) context.getDrawable(R.drawable.widget_background);
                    // If the drawable cannot be loaded, transparentBackground stays null and a
                    // later call tries again.
                    if (background != null) background.setColor(Color.TRANSPARENT);
                    if (background != null)
                    {
                        transparentBackground = AppUtils.createBitmap(context, background, 1, 1);
                    }
                }
                // If the drawable could not be loaded, this is still null, and the background
                // image is cleared.
                backgroundGradient = transparentBackground;
            }
            else
            {
                // The key combines size and colour. For example, 40 by 110 in opaque black gives
                // "40-110--16777216", where the negative ARGB int adds the second dash.
                String cacheKey = "" + width + "-" + height + "-" + backgroundColor;

                // On a miss, the drawable is tinted and rendered at the widget's size, then
                // stored; a later call with the same size and colour reuses it.
                if (bitmapCache.get(cacheKey) == null)
                {
                    GradientDrawable background = (GradientDrawable) context.getDrawable(R.drawable.widget_background);
                    if (background != null) background.setColor(backgroundColor);
                    if (background != null)
                    {
                        Bitmap createdBitmap = AppUtils.createBitmap(
                                context,
                                background,
                                width,
                                height
                        );
                        // The cache counts entries, so with a limit of 5 a sixth distinct key
                        // evicts the least recently used bitmap.
                        bitmapCache.put(cacheKey, createdBitmap);
                    }
                }
                // This is null when the drawable could not be loaded.
                backgroundGradient = bitmapCache.get(cacheKey);
            }
        }

        // RemoteViews calls setImageBitmap on the ImageView by name; a null bitmap leaves the view
        // with no image.
        views.setBitmap(R.id.image_view_background, "setImageBitmap", backgroundGradient);

        // Content depends on the response code of the last license check
        switch (lastResponseCode)
        {
            // This case only sets the message text and attaches no click action.
            case 313:
                views.setTextViewText(R.id.message, ResourceUtils.getString(context, R.string.upgrade_to_dalrimex_app_manager_pro));
                break;
            case 593:
            {
                // Set the visibility of the layouts based on the widget's width
                boolean isSmallWidget = (width + 30) / 70 == 1;

                // Set the views' layout visibility
                views.setViewVisibility(R.id.large_layout, isSmallWidget ? View.GONE : View.VISIBLE);
                views.setViewVisibility(R.id.small_layout, isSmallWidget ? View.VISIBLE : View.GONE);
                views.setViewVisibility(R.id.text_view_count, isSmallWidget ? View.GONE : View.VISIBLE);

                // Set the intents for the views
                views.setOnClickPendingIntent(R.id.root_layout, PendingIntent.getActivity(
                        context,
                        widgetId,
                        ConfigureWidgetActivity.createIntent(context, widgetId)
                            .putExtra("com.dalrimex.appmanager.extra.FROM_LAUNCHER", true)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));
                // The root click above uses widgetId as its request code. PendingIntent matching
                // ignores extras, so a shared code with FLAG_UPDATE_CURRENT would let one widget's
                // id overwrite another's.
                views.setOnClickPendingIntent(R.id.button_disable, HandleWidgetActionActivity.createPendingIntent(context, widgetId, WidgetAction.Disable));
                // Enable and toggle follow the same pattern as disable, each tied to this widget's
                // id and its own WidgetAction.
                views.setOnClickPendingIntent(R.id.button_enable, HandleWidgetActionActivity.createPendingIntent(context, widgetId, WidgetAction.Enable));
                views.setOnClickPendingIntent(R.id.button_toggle, HandleWidgetActionActivity.createPendingIntent(context, widgetId, WidgetAction.Toggle));

                // Get the current title for the widget
                views.setTextViewText(R.id.text_view_title, provider.getWidgetSettings(context).getWidgetTitle(widgetId));
                // The count is the size of the widget's application list, formatted with the
                // value_parenthesis string in ResourceUtils.locale.
                views.setTextViewText(R.id.text_view_count, String.format(ResourceUtils.locale, ResourceUtils.getString(context, R.string.value_parenthesis), provider.getWidgetSettings(context).getWidgetApplications(widgetId).size()));
                break;
            }
            case 833:
                views.setTextViewText(R.id.message, ResourceUtils.getString(context, R.string.error_checking_license));
                // Request code 0 is shared by every widget. The intent has no per-widget extras,
                // so one PendingIntent serves them all.
                views.setOnClickPendingIntent(R.id.root_layout, PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, VerifyLicenseActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));
                break;
            default:
                // Any other code shows the checking message. Its click intent and request code
                // match those of the error case, so both reuse the same PendingIntent.
                views.setTextViewText(R.id.message, ResourceUtils.getString(context, R.string.checking_license));
                views.setOnClickPendingIntent(R.id.root_layout, PendingIntent.getActivity(
                        context,
                        0,
                        new Intent(context, VerifyLicenseActivity.class),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                ));
                break;
        }

        // Return the views for the widget
        return views;
    }

    /**
     * Draws every widget of this provider again.
     */
    public final void refreshWidgets()
    {
        // Uses the application context rather than a caller's, and getClass, so each subclass
        // redraws only its own widgets; going through onUpdate also repeats the license service
        // check.
        Context context = AppContextBase.context;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
    }
}
