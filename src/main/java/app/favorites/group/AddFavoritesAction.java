/*
 * Navigation directions for the action_add_favorites destination, carrying one PackageSet under
 * the "applications" argument key. The constructor stores the set and rejects null. getArguments
 * turns the stored map into a Bundle, and equals, hashCode and toString are all derived from the
 * stored set together with the action id. AddFavoritesNavigator builds one of these from a
 * selection list and passes it to NavController.navigate.
 */
package app.favorites.group;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.root_20201007.R;

import java.io.Serializable;
import java.util.HashMap;

public class AddFavoritesAction implements NavDirections {

    /**
     * Maps argument names to values. The only key written is "applications", set once by the
     * constructor.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Failing here keeps getApplications non-null for any instance built through this constructor.
     */
    public AddFavoritesAction(PackageSet packageSet, NavigationDefaults navigationDefaults) {
        if (packageSet == null) {
            throw new IllegalArgumentException("Argument \"applications\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("applications", packageSet);
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("applications")) {
            PackageSet packageSet = (PackageSet) this.arguments.get("applications");
            // The Parcelable test checks the PackageSet class, not the instance, so the branch is
            // fixed for the type. A null set also takes this branch, because casting null succeeds
            // and putParcelable stores null.
            if (Parcelable.class.isAssignableFrom(PackageSet.class) ||
                    packageSet == null) {
                bundle.putParcelable("applications", Parcelable.class.cast(packageSet));
            } else if (Serializable.class.isAssignableFrom(PackageSet.class)) {
                bundle.putSerializable("applications", Serializable.class.cast(packageSet));
            } else {
                // Reached only when PackageSet implements neither Parcelable nor Serializable.
                throw new UnsupportedOperationException(PackageSet.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        return R.id.action_add_favorites;
    }

    public PackageSet getApplications() {
        return (PackageSet) this.arguments.get("applications");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && AddFavoritesAction.class == object.getClass()) {
            AddFavoritesAction actionAddFavorites = (AddFavoritesAction) object;
            if (this.arguments.containsKey("applications") != actionAddFavorites.arguments.containsKey("applications")) {
                return false;
            }
            // The stored sets are compared with equals, and two null sets count as equal.
            return this.getApplications() == null ?
                    actionAddFavorites.getApplications() == null :
                    this.getApplications().equals(actionAddFavorites.getApplications());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Worked example: with a null set the result is 31 * (31 + 0) + id = 961 + id. Equal
        // objects share the same set hash and the same id, so their hashes match.
        return 31 * (31 + (this.getApplications() != null ?
                this.getApplications().hashCode() :
                0)) + R.id.action_add_favorites;
    }

    @Override
    public String toString() {
        return "ActionAddFavorites(actionId=" + R.id.action_add_favorites + "){applications=" + this.getApplications() + "}";
    }
}
