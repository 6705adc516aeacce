/*
 * Describes a navigation to the add-favorites destination and carries the chosen PackageSet as its
 * only argument, under the key "applications". The constructor checks the set and stores it in the
 * map. getArguments later copies it into a Bundle, choosing Parcelable or Serializable storage
 * from the declared PackageSet type. Equality, hashing and the string form combine the stored set
 * with the fixed id R.id.action_add_favorites.
 */
package app.ui.list.bindings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.root_20201007.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Add selected applications to the favorites list.
 */
public class AddFavoritesAction implements NavDirections {

    /**
     * The arguments map.
     */
    public final HashMap arguments = new HashMap<>();

    /**
     * Construct the action.
     *
     * @param applications The applications to add to the favorites.
     * @param args         Unused marker argument.
     */
    public AddFavoritesAction(final PackageSet applications, final EmptyArgs args) {
        // The set is required, but the EmptyArgs parameter is never read, so null is accepted for
        // it.
        if (applications == null) {
            throw new IllegalArgumentException("Argument \"applications\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("applications", applications);
    }

    @Override
    public Bundle getArguments() {

        final Bundle result = new Bundle();

        if (arguments.containsKey("applications")) {

            final PackageSet applications = (PackageSet) arguments.get("applications");

            // The test looks at the PackageSet class, not the instance, so every call in one build
            // takes the same branch. A null value is routed to putParcelable, where casting null
            // yields null.
            if (Parcelable.class.isAssignableFrom(PackageSet.class) || applications == null) {
                result.putParcelable("applications", Parcelable.class.cast(applications));
            } else if (Serializable.class.isAssignableFrom(PackageSet.class)) {
                result.putSerializable("applications", Serializable.class.cast(applications));
            } else {
                // Reached only when PackageSet is neither Parcelable nor Serializable, since such
                // a value cannot be put into a Bundle.
                throw new UnsupportedOperationException(PackageSet.class.getName() + " must implement " +
                                                                "Parcelable or Serializable or must be an Enum.");
            }
        }

        return result;
    }

    /**
     * Get the applications argument.
     *
     * @return The applications.
     */
    public PackageSet getApplications() {
        return (PackageSet) this.arguments.get("applications");
    }

    @Override
    public boolean equals(final Object object) {

        if (this == object) {
            return true;
        }

        if (object == null || AddFavoritesAction.class != object.getClass()) {
            return false;
        }

        final AddFavoritesAction thatAction = (AddFavoritesAction) object;

        // Two actions match only when both hold the key or both lack it. After that, the stored
        // sets are compared, with null equal only to null.
        if (arguments.containsKey("applications") != thatAction.arguments.containsKey("applications")) {
            return false;
        }

        return !(getApplications() != null ? !getApplications().equals(thatAction.getApplications()) : thatAction.getApplications() != null);

    }

    @Override
    public int hashCode() {
        // Example: a null set hashes as 0, giving 31 * (0 + 31) + the action id, that is 961 plus
        // the id.
        return 31 * ((getApplications() != null ? this.getApplications().hashCode() : 0) + 31) + R.id.action_add_favorites;
    }

    @Override
    public String toString() {
        return "ActionAddFavorites(actionId=" + R.id.action_add_favorites + "){" + "applications=" + getApplications() + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_add_favorites;
    }
}
