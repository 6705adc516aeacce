package app.components.entries;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.components.models.ComponentType;

/**
 * A component entry representing a broadcast receiver from an application package.
 */
public class ReceiverComponent extends PackageComponentEntry<ActivityInfo> {

    /**
     * Whether this receiver is exported.
     */
    public final boolean exported;

    /**
     * Creates a new instance of a {@link ReceiverComponent}.
     *
     * @param info     The base ComponentInfo model.
     * @param manager  An instance of the PackageManager for retrieving additional metadata.
     * @param owner    The owner of this component.
     * @param exported Whether this receiver is exported.
     */
    public ReceiverComponent(@NonNull final ActivityInfo info,
            @NonNull final PackageManager manager,
            @NonNull final ApplicationEntry owner,
            final boolean exported) {
        super(info, manager, owner);
        // exported is stored as the caller passed it; it is not read from info.
        this.exported = exported;
    }

    @Override
    public ComponentType getType() {
        // This is fixed per subclass; ComponentInfo copies it into componentType.
        return ComponentType.Receiver;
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
