package app.ui.favorites.restore;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import app.core.log.Logger;
import app.base.BaseApplication;
import app.backup.GroupBackup;
import app.operation.history.FavoriteGroup;
import app.operation.history.GroupDao;
import app.operation.history.GroupRepository;
import app.base.activity.AppUtils;
import app.core.async.ContextTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * An {@link ContextTask} implementation that inserts saved favorite {@link GroupBackup}s into the database.
 */
public final class RestoreFavoritesTask extends ContextTask {
    /**
     * Constructor.
     *
     * @param context {@link Context}
     */
    public RestoreFavoritesTask(final Context context) {
        super(context);
    }

    @Override
    public Object doInBackground(final Object[] params) {
        // RestoreListObserver passes exactly one GroupBackup here.
        final GroupBackup[] groupBackups = (GroupBackup[]) params;

        // Validate the group backups.
        if (AppUtils.size(groupBackups) <= 0) {
            // No backups: report failure without touching the database.
            return false;
        }

        final GroupDao groupDao = AppManagerDatabase.getInstance(BaseApplication.instance.getApplicationContext()).groupDao();

        for (final GroupBackup groupBackup : groupBackups) {
            // Retrieve a list of current favorite groups.
            List<FavoriteGroup> groups;
            try {
                // The current groups are read once per backup, and get() blocks this worker thread
                // until the nested task finishes.
                groups = new GroupRepository.GetGroupsTask(groupDao)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]).get();
            } catch (ExecutionException | InterruptedException e) {
                Logger.log(Log.WARN, "GroupRepository", "Failed to get groups", null);
                // With an empty list no name can match, so every named entry below is inserted as
                // a new group.
                groups = new ArrayList<>();
            }

            // Iterate through the group backups.
            for (final GroupBackup.GroupBackupEntry entry : groupBackup.groups) {
                // Skip entries without packages.
                if (entry == null || AppUtils.size(entry.packages) <= 0) {
                    // Null entries and entries with no packages change nothing.
                    continue;
                }

                // Default the group ID; packages of entries without a group stay ungrouped.
                long groupId = 0L;

                // The backup's own groupId only decides whether a group is wanted; the stored id
                // comes from a name match or a fresh insert.
                if (entry.groupId != 0L && !AppUtils.isNullOrEmpty(entry.groupName)) {
                    // Attempt to find an existing group.
                    for (final FavoriteGroup group : groups) {
                        // Validate the model.
                        if (!AppUtils.areEqual(group.name, entry.groupName)) {
                            continue;
                        }

                        // Retrieve the identifier of the existing group.
                        groupId = group.id;
                        // The first group with an equal name wins; ids are never compared.
                        break;
                    }

                    // Still 0 means no current group has this name.
                    if (groupId == 0L) {
                        // Insert the group into the database.
                        final FavoriteGroup group = new FavoriteGroup(entry.groupName);
                        Long insertedId = -1L;
                        try {
                            insertedId = new GroupRepository.InsertTask(groupDao)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new FavoriteGroup[]{group}).get();
                        } catch (ExecutionException | InterruptedException e) {
                            Logger.log(Log.WARN, "GroupRepository", "Failed to insert group", null);
                        }
                        // A failed insert or a null id gives -1, and the packages below are given
                        // that value.
                        groupId = insertedId != null ? insertedId : -1L;
                    }
                }

                // Set the group for the package names.
                final ApplicationWatcher watcher = ApplicationWatcher.getInstance();

                for (final String packageName : entry.packages) {
                    // Every package of the entry gets the same groupId, 0 when the entry names no
                    // group.
                    watcher.setFavoriteGroup(packageName, groupId);
                }
            }
        }

        // Backup is good.
        return true;
    }
}
