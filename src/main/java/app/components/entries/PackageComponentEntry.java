/*
 * Adds the owning ApplicationEntry to a component entry and reads the component's own enabled
 * setting by package and class name. The label, and any missing icon, come from the application.
 */
package app.components.entries;

import android.content.ComponentName;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public abstract class PackageComponentEntry<P extends PackageItemInfo>
        extends ComponentEntry<P> {

    public final ApplicationEntry application;

    public PackageComponentEntry(final P info,
                          final PackageManager manager,
                          final ApplicationEntry application) {
        super(info, manager);

        // Application
        this.application = application;

        // State
        enabledState =
                manager.getComponentEnabledSetting(new ComponentName(this.info.packageName,
                        this.info.name));
    }

    /**
     * getLabel returns the application's label, while toString and sorting still use the
     * component's own label.
     */
    @Override
    public String getLabel() {
        return application.label;
    }

    @Override
    public Drawable getIcon(final PackageManager manager) {
        return info.icon == 0 ? application.getIcon(manager) : super.getIcon(manager);
    }

}
