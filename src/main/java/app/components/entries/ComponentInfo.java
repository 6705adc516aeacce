package app.components.entries;

import android.content.pm.PackageItemInfo;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;

import app.base.activity.AppUtils;
import app.operation.history.ComponentData;
import com.squareup.moshi.Json;

import java.text.Collator;

/**
 * Class representing a group of information about a component.
 */
public class ComponentInfo implements Comparable {

    /**
     * The name of the application.
     */
    @Json(name = "applicationName")
    public String applicationName;

    /**
     * The type of component this represents.
     */
    @Json(name = "componentType")
    public ComponentType componentType;

    /**
     * The component label.
     */
    @Json(name = "label")
    public String label;

    /**
     * The component name.
     */
    @Json(name = "name")
    public String componentName;

    /**
     * The name of the package.
     */
    @Json(name = "packageName")
    public String packageName;

    /**
     * The operation to run on the component.
     */
    @Json(name = "operation")
    public Operation operation;

    /**
     * Creates a new instance of a {@link ComponentInfo}.
     *
     * @param component The {@link ComponentEntry} instance.
     * @param operation The {@link Operation}.
     */
    public ComponentInfo(@NonNull final ComponentEntry<?> component, @NonNull final Operation operation) {
        // applicationName comes from the entry's getLabel(), while label is the entry's own label
        // field. Package and component names come from its info.
        this.applicationName = component.getLabel();
        this.componentType = component.getType();
        this.label = component.label;
        this.componentName = component.info.name;
        this.operation = operation;
        this.packageName = component.info.packageName;
    }

    /**
     * Creates a new instance of a {@link ComponentInfo}.
     *
     * @param data The {@link ComponentData} entry.
     */
    public ComponentInfo(@NonNull final ComponentData data) {
        this.applicationName = data.applicationName;
        this.componentType = data.componentType;
        this.label = data.label;
        this.componentName = data.name;
        this.operation = data.operation;
        this.packageName = data.packageName;
    }

    /**
     * @return The package name and the component name together.
     */
    public String getComponentKey() {
        // This is the package name alone when componentName is null or empty. Otherwise the two
        // are joined by a slash, e.g. "com.example" and ".Main" give "com.example/.Main".
        return packageName + (AppUtils.isNullOrEmpty(componentName) ? "" : "/" + componentName);
    }

    /**
     * Throws ClassCastException if other is not a ComponentInfo. packageName and label must be
     * non-null on this instance, since equals is called on them.
     */
    @Override
    public int compareTo(final Object other) {
        final ComponentInfo i = (ComponentInfo)other;

        if (!this.packageName.equals(i.packageName)) {
            // Order by package name first
            return Collator.getInstance().compare(this.packageName, i.packageName);
        }
        // This is reached only with equal package names, so labels decide next and the key breaks
        // any remaining tie.
        if (!this.label.equals(i.label)) {
            // Then by component label
            return Collator.getInstance().compare(this.label, i.label);
        }
        // Finally by package and component name
        return Collator.getInstance().compare(getComponentKey(), i.getComponentKey());
    }
}
