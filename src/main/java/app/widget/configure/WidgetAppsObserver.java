package app.widget.configure;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;

import java.util.HashSet;

/**
 *  Responsible for observing changes to the set of selected packages and storing them
 *  for the widget.
 */
public final class WidgetAppsObserver implements Observer {

    /**
     *  Owning {@link ConfigureWidgetActivity}.
     */
    private final ConfigureWidgetActivity activity;

    /**
     *  Constructs a new instance of {@link WidgetAppsObserver}.
     *  @param activity Owning {@link ConfigureWidgetActivity}.
     */
    public WidgetAppsObserver(ConfigureWidgetActivity activity) {
        this.activity = activity;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        HashSet<String> packages = (HashSet<String>) value;
        // Every observed value is stored as is for activity.appWidgetId. This includes an empty set.
        activity.widgetSettings.setWidgetApplications(activity.appWidgetId, packages);
    }
}
