package app.widget.configure;

import b.p.s;

import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;

import java.util.HashSet;

/**
 *  Responsible for observing changes to the set of selected packages and storing them
 *  for the widget.
 */
public final class WidgetAppsObserver implements s {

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
    public void a(Object value) {
        HashSet<String> packages = (HashSet<String>) value;
        // Every observed value is stored as is for activity.widgetId. This includes an empty set.
        activity.widgetSettings.setPackages(activity.widgetId, packages);
    }
}
