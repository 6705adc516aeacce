/*
 * Turns repeated clicks into a hidden switch. Each click restarts a 15 second timer that posts the
 * activity's reset task, then counts the click in the activity's shared counter unless development
 * options are already on. The third to sixth clicks show a countdown snackbar, and the seventh
 * click within the timer saves development_options_enabled as true and announces it.
 */
package app.ui.about;

import android.content.SharedPreferences;
import android.view.View;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.about.AboutActivity;
import com.dalrimex.settings.Settings;
import com.google.android.material.snackbar.Snackbar;

import app.base.BaseApplication;
import app.core.resources.ResourceUtils;

/**
 * A click listener that enables development options after repeated clicks
 */
public final class DevelopmentOptionsClickListener implements View.OnClickListener {

    /**
     * Parent activity
     */
    public final AboutActivity aboutActivity;

    public DevelopmentOptionsClickListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public final void onClick(View v) {

        // Removing before posting keeps at most one pending reset, so the count clears 15 seconds
        // after the last click rather than the first.
        aboutActivity.handler.removeCallbacks(aboutActivity.resetClickCountTask);
        aboutActivity.handler.postDelayed(aboutActivity.resetClickCountTask, 15000L);

        // Once the option is enabled, clicks only restart the timer and show nothing.
        if (BaseApplication.getInstanceSettings()
                .getBoolean("development_options_enabled", false))
        {
            return;
        }
        int clickCount = aboutActivity.clickCount.incrementAndGet();
        if (clickCount >= 7) {
            Settings settings = BaseApplication.getInstanceSettings();
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putBoolean("development_options_enabled", true);
            settings.save(editor, false);
            Snackbar.make(aboutActivity.binding.coordinator,
                    ResourceUtils.getString(aboutActivity, R.string.development_options_enabled), Snackbar.LENGTH_SHORT).show();
        }
        else if (clickCount >= 3) {
            // Shows how many clicks remain; on the third click 7 - 3 gives 4.
            Snackbar.make(aboutActivity.binding.coordinator,
                    String.format(ResourceUtils.locale,
                            ResourceUtils.getString(aboutActivity, R.string.development_options_almost_enabled),
                            7 - clickCount), Snackbar.LENGTH_SHORT).show();
        }
    }
}
