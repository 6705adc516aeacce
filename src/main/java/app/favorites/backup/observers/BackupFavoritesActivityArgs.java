/*
 * Holds the backup screen's arguments in a raw map and reads the "showManageFiles" entry as a
 * boolean. equals, hashCode and toString all depend on that one flag.
 */
package app.favorites.backup.observers;

import app.format.Formatter;
import java.util.HashMap;

public class BackupFavoritesActivityArgs {
    public final HashMap arguments = new HashMap();

    public boolean isShowManageFiles() {
        // The entry is unboxed from Boolean, so it must be present and non-null before this is
        // called.
        return (boolean) arguments.get("showManageFiles");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || BackupFavoritesActivityArgs.class != object.getClass()) {
            return false;
        }

        BackupFavoritesActivityArgs that = (BackupFavoritesActivityArgs) object;

        if (arguments.containsKey("showManageFiles") != that.arguments.containsKey("showManageFiles")) {
            return false;
        }
        if (isShowManageFiles() != that.isShowManageFiles()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With the flag set the hash is 31 * 1 + 1 = 32; otherwise it is 31.
        result = 31 * result + (isShowManageFiles() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return Formatter.newBuilder("BackupFavoritesActivityArgs{showManageFiles=").append(isShowManageFiles()).append("}").toString();
    }

}
