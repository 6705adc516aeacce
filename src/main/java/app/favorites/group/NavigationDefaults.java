/*
 * Empty type, accepted as a parameter by AddFavoritesAction's constructor.
 */
package app.favorites.group;

public class NavigationDefaults {

}
