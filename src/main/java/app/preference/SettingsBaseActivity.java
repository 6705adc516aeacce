/*
 * Configures an app widget through a preference screen: initWidgetId reads the widget ID from the
 * launching intent and rejects a missing one, createArguments passes that ID on in a bundle, and
 * the activity's result carries the ID back to the widget host. The result is preset in onCreate
 * and set again when the save menu item is chosen, just before the activity finishes.
 */
package app.preference;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.base.activity.AppUtils;
import app.settings.WidgetSettings;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

/**
 * Base activity for configuring an app widget.
 */
public abstract class SettingsBaseActivity<T extends WidgetSettings> extends PreferenceActivity
{
    /**
     * Stays invalid until initWidgetId reads a valid ID from the intent.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public String getTitleText()
    {
        return ResourceUtils.getString(this, R.string.configure_widget_title);
    }

    @Override
    public Bundle createArguments()
    {
        Bundle bundle =  new Bundle(1);
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return bundle;
    }

    @Override
    public boolean initWidgetId()
    {
        Intent intent = getIntent();
        // A null intent and a missing extra both fall back to the invalid ID, which triggers the
        // toast and a false return.
        appWidgetId = (intent == null) ? AppWidgetManager.INVALID_APPWIDGET_ID : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            Toast.makeText(this, R.string.invalid_widget, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean isExternalLaunch()
    {
        Intent intent = getIntent();
        // True only when the intent explicitly carries the launcher flag as false; an absent extra
        // defaults to true, so the launch counts as not external.
        return intent != null && !AppUtils.getBooleanExtra(intent, "com.dalrimex.appmanager.extra.FROM_LAUNCHER", true);
    }

    public void setWidgetResult()
    {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            setResult(RESULT_OK);
        }
        else
        {
            setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Preset the result for the widget host
        setWidgetResult();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_configure_widget, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_save)
        {
            // Sets the result again in case appWidgetId changed since onCreate, then closes the
            // screen.
            setWidgetResult();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
