package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import app.components.entries.ApplicationEntry;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which binds the current {@link ApplicationEntry} to the header and refreshes the options
 * menu, or finishes the Activity if the {@link ApplicationEntry} is null.
 */
public final class AppInfoObserver implements Observer<ApplicationEntry> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link AppInfoObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public AppInfoObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final ApplicationEntry appInfo) {
        // A null entry finishes the Activity instead of binding. The menu is only invalidated
        // after a successful bind, so it is rebuilt against the new entry.
        if (appInfo == null) {
            activity.finish();
        } else {
            // Bind the new data and refresh the options menu.
            activity.binding.header.bindComponentEntry(appInfo, true);
            activity.invalidateOptionsMenu();
        }
    }
}
