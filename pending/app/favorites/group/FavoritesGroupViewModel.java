package app.favorites.group;

import android.app.Application;
import android.view.ActionMode;

import b.p.b_2;
import b.p.r;

import app.base.activity.AppUtils;
import app.operation.history.AppListItem;
import app.operation.history.FavoriteGroup;
import app.core.resources.ResourceUtils;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.root_20201007.R;

import app.components.entries.ApplicationEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ViewModel for the favorites groups, shared through the activity with the group fragments.
 */
@SuppressWarnings("WeakerAccess")
public final class FavoritesGroupViewModel
    extends b_2 {

    /* Cached custom groups */
    public final r<ArrayList<FavoriteGroup>> groups = new r<>();

    /* Cached PackageSets by FavoritesGroup */
    public final HashMap<Long, r<PackageSet>> packageSetsByGroup = new HashMap<>();

    /* Default group */
    public final FavoriteGroup defaultGroup;

    /* Lock for thread safety */
    public final Object lock = new Object();

    /* Callback for the selection action mode */
    public ActionMode.Callback actionCallback;

    /* Current action mode */
    public final r<ActionMode> actionMode = new r<>();

    /* Current selected ApplicationEntries */
    public final r<ArrayList<ApplicationEntry>> selectedApps = new r<>();

    /**
     * Constructor for FavoritesGroupViewModel.
     *
     * @param application Non-null Application.
     */
    public FavoritesGroupViewModel(Application application) {
        super(application);
        // The default group always has ID 0; updateGroupPackages posts to it when there are no
        // items.
        defaultGroup = new FavoriteGroup(0L, ResourceUtils.getString(application, R.string.word_default));
    }

    /**
     * Returns the current action mode.
     *
     * @return ActionMode instance.
     */
    public ActionMode getActionMode() {
        return actionMode.d();
    }

    /**
     * Gets the PackageSets as LiveData by FavoritesGroup ID, creating an empty one if absent.
     *
     * @param groupId Unique value represents a FavoritesGroup's ID.
     * @return PackageSets as LiveData.
     */
    public r<PackageSet> getPackageSets(long groupId) {
        // Not synchronized itself; the fragment calls it under lock. Repeated calls with one ID
        // return the same instance, created with an empty PackageSet on first use.
        if (!packageSetsByGroup.containsKey(groupId)) {
            packageSetsByGroup.put(groupId, new r<PackageSet>(new PackageSet()));
        }

        return packageSetsByGroup.get(groupId);
    }

    /**
     * Groups the items by group ID and posts each group's PackageSet; groups without items get an empty set.
     *
     * @param items Favorite items.
     */
    public void updateGroupPackages(List<AppListItem> items) {
        // With a null or empty list, only the default group is posted an empty set.
        if (AppUtils.size(items) <= 0) {
            getPackageSets(defaultGroup.id).k(new PackageSet());
            return;
        }

        HashMap<Long, PackageSet> map = new HashMap<>();
        for (AppListItem item : items) {
            // Null items are dropped. Items with a null group ID are grouped but never posted (see
            // below).
            if (item == null) continue;

            Long groupId = item.groupId;
            if (!map.containsKey(groupId)) {
                map.put(groupId, new PackageSet());
            }

            PackageSet set = map.get(groupId);
            set.add(item);
        }

        /* Duplicate set of old group IDs */
        Set<Long> oldGroupIds = new HashSet<Long>(packageSetsByGroup.keySet());
        for (Long newGroupId : map.keySet()) {
            if (newGroupId == null) continue;

            oldGroupIds.remove(newGroupId);
            ((r<PackageSet>) getPackageSets(newGroupId)).
                k(map.get(newGroupId));
        }

        // Groups that no longer have items keep their cached entry but receive an empty set.
        for (Long oldGroupId : oldGroupIds) {
            if (oldGroupId == null) continue;
            getPackageSets(oldGroupId).k(new PackageSet());
        }

    }

}
