/*
 * Wraps the given applications in a PackageSet and copies its package names into the list
 * serialized under "packages".
 */
package app.backup;

import com.dalrimex.appmanager.collections.PackageSet;

import app.components.entries.ApplicationEntry;
import com.squareup.moshi.Json;

import java.util.ArrayList;

public final class PackagesBackup {

    /**
     * List of package names.
     */
    @Json(name = "packages")
    public final ArrayList<String> packages = new ArrayList<>();

    public PackagesBackup(ApplicationEntry[] applications) {
        packages.addAll(new PackageSet(applications));
    }
}
