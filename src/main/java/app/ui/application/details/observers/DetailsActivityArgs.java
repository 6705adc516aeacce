/*
 * Holds the launch extras for the details screen in a map under the single key "package_name".
 * fromBundle fills it, and getPackageName reads it back as a String. equals and hashCode compare
 * instances by that value, and equals also checks whether the key is present.
 */
package app.ui.application.details.observers;

import android.os.Bundle;

import java.util.HashMap;

public class DetailsActivityArgs {

    // Internal storage for all arguments placed into this object.
    public final HashMap arguments = new HashMap();

    /**
     * Fills the arguments from the extras that start the Activity; an absent "package_name" stays
     * absent.
     */
    public static DetailsActivityArgs fromBundle(Bundle bundle) {
        DetailsActivityArgs args = new DetailsActivityArgs();
        // A null bundle, or one without the key, gives an instance with an empty map, so
        // getPackageName returns null.
        if (bundle != null && bundle.containsKey("package_name")) {
            args.arguments.put("package_name", bundle.getString("package_name"));
        }
        return args;
    }

    public String getPackageName() {
        return (String)this.arguments.get("package_name");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && DetailsActivityArgs.class == object.getClass()) {
            DetailsActivityArgs that = (DetailsActivityArgs) object;
            // A key that is absent and a key mapped to null both read as null, so only this
            // presence check tells them apart.
            if (this.arguments.containsKey("package_name") != that.arguments.containsKey("package_name")) {
                return false;
            }
            if (getPackageName() != null ? !getPackageName().equals(that.getPackageName()) : that.getPackageName() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // A null name adds 0, so the result is 31*1+0 = 31. Both null cases above hash alike.
        result = 31 * result + (getPackageName() != null ? getPackageName().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationDetailsActivityArgs{" +
                "packageName=" + getPackageName() +
                "}";
    }
}
