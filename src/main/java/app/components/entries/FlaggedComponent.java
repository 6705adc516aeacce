package app.components.entries;

/**
 * Simple class representing a pair of a specific ComponentInfo and a boolean flag.
 */
public class FlaggedComponent {

    /**
     * The ComponentInfo object.
     */
    public final ComponentInfo component;

    /**
     * The flag paired with the component.
     */
    public final boolean flag;

    /**
     * Create new FlaggedComponent object.
     */
    public FlaggedComponent(final ComponentInfo component, final boolean flag) {
        // Both fields are final and set only here. component is stored without a null check.
        this.component = component;
        this.flag = flag;
    }
}
