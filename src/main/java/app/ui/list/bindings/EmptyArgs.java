package app.ui.list.bindings;

/**
 * Marker parameter type for the navigation action constructors.
 */
public class EmptyArgs {
}
