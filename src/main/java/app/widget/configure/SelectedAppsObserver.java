package app.widget.configure;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;
import java.util.HashSet;

/**
 *  Responsible for observing changes to the apps selected by the user. Will
 *  add the selected apps to the set of selected packages in the {@link ConfigureWidgetViewModel}.
 */
public final class SelectedAppsObserver implements Observer {

    /**
     *  Owning {@link ConfigureWidgetActivity}.
     */
    private final ConfigureWidgetActivity activity;

    /**
     *  Constructs a new instance of {@link SelectedAppsObserver}.
     *  @param activity Owning {@link ConfigureWidgetActivity}.
     */
    public SelectedAppsObserver(ConfigureWidgetActivity activity) {
        this.activity = activity;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object value) {
        ArrayList<ApplicationEntry> entries = (ArrayList<ApplicationEntry>) value;
        // A null or empty list changes nothing. Selections are only ever added here, never
        // removed.
        if (entries != null && entries.size() > 0) {
            boolean changed = false;
            // The returned set is added to directly. This assumes the view model's set is
            // non-null, as its constructor makes it.
            HashSet<String> packages = activity.viewModel.getSelectedPackages();

            for (ApplicationEntry entry : entries) {
                // add returns false for a package already present, so duplicates do not count as a
                // change.
                if (packages.add(entry.info.packageName)) {
                    changed = true;
                }
            }

            // The set is published again only if at least one new package was added.
            if (changed) {
                activity.viewModel.selectedPackages.setValue(packages);
            }
        }
    }
}
