/*
 * A Room row of the favorites table, one row per package.
 */
package app.operation.history;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 A favourite package and the group it belongs to (0 is the default group)
 */
@Entity(tableName = "favorites")
public class AppListItem{

    /**
     * The package name is the key, so a package is in at most one group at a time.
     */
    @PrimaryKey @NonNull
    public String packageName;

    public long groupId;

    public AppListItem(@NonNull final String packageName, final long groupId){
        this.packageName = packageName;
        this.groupId = groupId;
    }
}
