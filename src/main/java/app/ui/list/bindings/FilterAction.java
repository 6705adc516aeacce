/*
 * Describes a navigation to the filter destination and carries one ApplicationFilter under the key
 * "application_filter". The constructor rejects a null filter and puts it in the arguments map.
 * getArguments copies the filter into a Bundle as Parcelable or Serializable, depending on what
 * ApplicationFilter implements, and throws if it implements neither. equals, hashCode and toString
 * combine the stored filter with the fixed id R.id.action_filter, so two actions holding equal
 * filters compare equal and hash alike.
 */
package app.ui.list.bindings;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Navigation action carrying an application filter.
 */
public class FilterAction implements NavDirections {

    /**
     * The arguments map.
     */
    public final HashMap arguments = new HashMap<>();

    /**
     * Construct the action.
     *
     * @param applicationFilter The application filter.
     * @param args              Unused marker argument.
     */
    public FilterAction(final ApplicationFilter applicationFilter, final EmptyArgs args) {
        // Only the filter is required; the EmptyArgs parameter is never read and may be null.
        if (applicationFilter == null) {
            throw new IllegalArgumentException("Argument \"application_filter\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("application_filter", applicationFilter);
    }

    @Override
    public Bundle getArguments() {

        final Bundle result = new Bundle();

        // The constructor always stores this key, so the check fails only if the public map has
        // been changed since.
        if (arguments.containsKey("application_filter")) {

            final ApplicationFilter applicationFilter = (ApplicationFilter) arguments.get("application_filter");

            // The branch depends on the ApplicationFilter class, not the value, so every call in
            // one build takes the same path. Parcelable is checked first, and a null value also
            // goes through putParcelable.
            if (Parcelable.class.isAssignableFrom(ApplicationFilter.class) || applicationFilter == null) {
                result.putParcelable("application_filter", Parcelable.class.cast(applicationFilter));
            } else if (Serializable.class.isAssignableFrom(ApplicationFilter.class)) {
                result.putSerializable("application_filter", Serializable.class.cast(applicationFilter));
            } else {
                throw new UnsupportedOperationException(ApplicationFilter.class.getName() + " must implement " +
                                                                "Parcelable or Serializable or must be an Enum.");
            }
        }

        return result;
    }

    /**
     * Get the application filter argument.
     *
     * @return The application filter.
     */
    public ApplicationFilter getApplicationFilter() {
        // Returns null if the key was removed from the public map, since HashMap.get yields null
        // for a missing key.
        return (ApplicationFilter) this.arguments.get("application_filter");
    }

    @Override
    public boolean equals(final Object object) {

        if (this == object) {
            return true;
        }

        if (object == null || FilterAction.class != object.getClass()) {
            return false;
        }

        final FilterAction thatAction = (FilterAction) object;

        if (arguments.containsKey("application_filter") != thatAction.arguments.containsKey("application_filter")) {
            return false;
        }

        // After the key-presence check, filters are compared null-safely: two nulls match and one
        // null does not. Otherwise ApplicationFilter.equals decides.
        return !(getApplicationFilter() != null ? !getApplicationFilter().equals(thatAction.getApplicationFilter())
                                                : thatAction.getApplicationFilter() != null);

    }

    @Override
    public int hashCode() {
        // Example: with a filter hashing to 5, the result is 31 * (5 + 31) + the action id, that
        // is 1116 plus the id.
        return 31 * ((getApplicationFilter() != null ? this.getApplicationFilter().hashCode() : 0) + 31) + R.id.action_filter;
    }

    @Override
    public String toString() {
        return "ActionFilter(actionId=" + R.id.action_filter + "){" + "applicationFilter=" + getApplicationFilter() + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_filter;
    }
}
