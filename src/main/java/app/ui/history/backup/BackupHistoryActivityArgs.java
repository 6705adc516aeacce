/*
 * Reads the showManageFiles flag from an optional Bundle into a map, and compares, hashes and
 * prints argument holders by that flag alone.
 */
package app.ui.history.backup;

import android.os.Bundle;

import java.util.HashMap;

public class BackupHistoryActivityArgs {
    public final HashMap arguments = new HashMap<>();

    /**
     * The arguments, holding showManageFiles when the bundle does.
     */
    @SuppressWarnings("unchecked")
    public static BackupHistoryActivityArgs fromBundle(Bundle bundle) {
        BackupHistoryActivityArgs args = new BackupHistoryActivityArgs();
        // A null bundle, or one without the key, leaves the map empty, so the flag stays unset
        // rather than false.
        if (bundle != null && bundle.containsKey("showManageFiles")) {
            args.arguments.put("showManageFiles", bundle.getBoolean("showManageFiles"));
        }
        return args;
    }

    @SuppressWarnings("unchecked")
    public boolean getShowManageFiles() {
        return (boolean) arguments.get("showManageFiles");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        BackupHistoryActivityArgs that = (BackupHistoryActivityArgs) object;
        // Two holders differ when only one of them carries the key, before their values are
        // compared.
        if (arguments.containsKey("showManageFiles") != that.arguments.containsKey("showManageFiles")) {
            return false;
        }
        return getShowManageFiles() == that.getShowManageFiles();
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With the seed of one, a true flag hashes to 32 and a false one to 31.
        result = 31 * result + (getShowManageFiles() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BackupHistoryActivityArgs{"
                + "showManageFiles=" + getShowManageFiles()
                + "}";
    }
}
