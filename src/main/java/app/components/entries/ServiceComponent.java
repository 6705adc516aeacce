package app.components.entries;

import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.components.models.ComponentType;

/**
 * A component entry representing a service from an application package.
 */
public class ServiceComponent extends PackageComponentEntry<ServiceInfo> {

    /**
     * Creates a new instance of a {@link ServiceComponent}.
     *
     * @param info    The base ComponentInfo model.
     * @param manager An instance of the PackageManager for retrieving additional metadata.
     * @param owner   The owner of this component.
     */
    public ServiceComponent(@NonNull final ServiceInfo info,
            @NonNull final PackageManager manager,
            @NonNull final ApplicationEntry owner) {
        super(info, manager, owner);
    }

    @Override
    public ComponentType getType() {
        // This is fixed per subclass; ComponentInfo copies it into componentType.
        return ComponentType.Service;
    }

    @Override
    public boolean isEnabled() {
        // An explicit enabled or disabled state overrides the manifest. Any other state, such as
        // COMPONENT_ENABLED_STATE_DEFAULT or DISABLED_UNTIL_USED, falls through to info.enabled.
        switch(enabledState) {
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
                return true;
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                return false;
        }
        // Check if this component is enabled in the manifest
        return info.enabled;
    }

}
