/*
 * Holds the add-favorites screen's arguments in a raw map and exposes the entry under
 * "applications" as a PackageSet. equals, hashCode and toString all read that one entry through
 * getApplications.
 */
package app.favorites.add.observers;

import app.format.Formatter;
import com.dalrimex.appmanager.collections.PackageSet;

import java.util.HashMap;

public class AddFavoritesActivityArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Casts whatever is stored under the key, so an absent key and a key mapped to null both give
     * null here.
     */
    public PackageSet getApplications() {
        return (PackageSet) arguments.get("applications");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || AddFavoritesActivityArgs.class != object.getClass()) {
            return false;
        }

        AddFavoritesActivityArgs that = (AddFavoritesActivityArgs) object;

        // Key presence is compared first, so an instance holding the key with a null value is not
        // equal to one without the key, even though both hash to 31.
        if (arguments.containsKey("applications") != that.arguments.containsKey("applications")) {
            return false;
        }
        if (getApplications() != null ? !getApplications().equals(that.getApplications()) : that.getApplications() != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getApplications() != null ? getApplications().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return Formatter.newBuilder("AddFavoritesActivityArgs{applications=").append(getApplications()).append("}").toString();
    }

}
