/*
 * Wraps one activity of a package as a list entry with a launcher flag that makes launcher
 * activities sort first. Enabled state comes from the package manager setting, or from the
 * manifest when no setting was made.
 */
package app.components.entries;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dalrimex.appmanager.components.models.ComponentType;

public class ActivityEntry extends PackageComponentEntry<ActivityInfo> {

    // Launcher
    public final boolean isLauncher;

    // Activity entry
    public ActivityEntry(final ActivityInfo info,
                  final PackageManager manager,
                  final ApplicationEntry application,
                  final boolean loadAsLauncher) {
        super(info, manager, application);
        isLauncher = loadAsLauncher;
    }

    @Override
    public int compareTo(final ComponentEntry<?> entry) {
        // Launcher status outranks labels, so a launcher activity labelled "Zeta" sorts before a
        // plain one labelled "Alpha". When both flags match, or the other entry is not an
        // activity, ordering falls back to label and then key.
        if (entry instanceof ActivityEntry) {
            final ActivityEntry activityEntry = (ActivityEntry) entry;
            if (isLauncher != activityEntry.isLauncher) {
                if (isLauncher) {
                    return -1;
                } else {
                    return 1;
                }
            }
        }
        return super.compareTo(entry);
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Activity;
    }

    @Override
    public boolean isEnabled() {
        // An explicit enable or disable setting wins. Any other state, such as the default, uses
        // the manifest's enabled attribute.
        switch (enabledState) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                return false;
            default:
                return info.enabled;
        }
    }

}
