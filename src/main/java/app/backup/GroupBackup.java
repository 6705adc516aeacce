/*
 * Builds a serializable backup that maps favorite groups to the package names of their apps. The
 * constructor registers each non-null group first, then files each app under its group's id, or
 * under id 0 when no given group has that id, and copies the collected entries into the list
 * serialized as "data".
 */
package app.backup;

import androidx.collection.LongSparseArray;

import app.operation.history.AppListItem;
import app.operation.history.FavoriteGroup;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class GroupBackup {

    /**
     * List of {@link GroupBackupEntry} instances.
     */
    @Json(name = "data")
    public final ArrayList<GroupBackupEntry> groups = new ArrayList<>();

    public GroupBackup(Collection<AppListItem> apps, Collection<FavoriteGroup> groups) {
        // Keyed by group id; HashMap order sets the order of the final list.
        HashMap<Long, GroupBackupEntry> groupBackup = new HashMap<>();

        LongSparseArray<FavoriteGroup> groupData = new LongSparseArray<>();
        for (FavoriteGroup group : groups) {
            if (null == group) {
                continue;
            }

            groupData.put(group.id, group);
            Long key = group.id;
            // With duplicate ids, the first group seen keeps its name.
            if (!groupBackup.containsKey(key)) {
                groupBackup.put(key, new GroupBackupEntry(group));
            }
        }

        Long key;
        for (AppListItem app : apps) {
            // Apps whose group no longer exists go to the default group.
            key = groupData.containsKey(app.groupId) ? app.groupId : 0L;
            if (!groupBackup.containsKey(key)) {
                // Entries for the fallback id 0 have no name unless a group with id 0 was given.
                // Example: group 1, app A in group 1 and app B in group 5 yield entry 1 [A] and
                // entry 0 [B].
                groupBackup.put(key, new GroupBackupEntry(key));
            }
            GroupBackupEntry entry = groupBackup.get(key);
            if (null == entry) {
                continue;
            }

            entry.packages.add(app.packageName);
        }

        this.groups.addAll(groupBackup.values());
    }

    public static class GroupBackupEntry {

        /**
         * List of packages.
         */
        @Json(name = "packages")
        public ArrayList<String> packages = new ArrayList<>();

        /**
         * Group id.
         */
        @Json(name = "groupId")
        public long groupId;

        /**
         * Group name.
         */
        @Json(name = "groupName")
        public String groupName;

        public GroupBackupEntry(FavoriteGroup group) {
            this.groupId = group.id;
            this.groupName = group.name;
        }

        public GroupBackupEntry(long id) {
            this.groupId = id;
        }
    }
}
