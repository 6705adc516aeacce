/*
 * Wraps fragment arguments in a map keyed by string and exposes the ApplicationFilter stored under
 * "application_filter"; equality, hashing and the string form depend only on that one entry.
 */
package app.ui.filter;

import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import java.util.HashMap;

public class ApplicationFilterFragmentArgs {
    /**
     * The map is raw, so a value of another type under the key compiles but throws
     * ClassCastException when the getter casts it.
     */
    public final HashMap arguments = new HashMap();

    public ApplicationFilter getApplicationFilter() {
        return (ApplicationFilter) arguments.get("application_filter");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ApplicationFilterFragmentArgs.class != object.getClass()) {
            return false;
        }
        ApplicationFilterFragmentArgs that = (ApplicationFilterFragmentArgs) object;
        // An absent key and a key mapped to null both give a null filter, so presence is compared
        // first; for example {application_filter=null} and {} are not equal.
        if (arguments.containsKey("application_filter") != that.arguments.containsKey("application_filter")) {
            return false;
        }
        if (getApplicationFilter() != null ? !getApplicationFilter().equals(that.getApplicationFilter()) : that.getApplicationFilter() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Both of those cases hash to 31 * 1 + 0 = 31, which is allowed, since unequal objects may
        // share a hash code.
        result = 31 * result + (getApplicationFilter() != null ? getApplicationFilter().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ApplicationFilterFragmentArgs{"
            + "applicationFilter=" + getApplicationFilter()
            + "}";
    }
}
