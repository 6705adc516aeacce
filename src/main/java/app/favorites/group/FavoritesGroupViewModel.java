package app.favorites.group;

import android.app.Application;
import android.view.ActionMode;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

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
    extends AndroidViewModel {

    /* Cached custom groups */
    public final MutableLiveData<ArrayList<FavoriteGroup>> groups = new MutableLiveData<>();

    /* Cached PackageSets by FavoritesGroup */
    public final HashMap<Long, MutableLiveData<PackageSet>> packageSetsByGroup = new HashMap<>();

    /* Default group */
    public final FavoriteGroup defaultGroup;

    /* Lock for thread safety */
    public final Object lock = new Object();

    /* Callback for the selection action mode */
    public ActionMode.Callback actionCallback;

    /* Current action mode */
    public final MutableLiveData<ActionMode> actionMode = new MutableLiveData<>();

    /* Current selected ApplicationEntries */
    public final MutableLiveData<ArrayList<ApplicationEntry>> selectedApps = new MutableLiveData<>();

    /**
     * Constructor for FavoritesGroupViewModel.
     *
     * @param application Non-null Application.
     */
    public FavoritesGroupViewModel(Application application) {
        super(application);
        // The default group always has ID 0.
        defaultGroup = new FavoriteGroup(0L, ResourceUtils.getString(application, R.string.word_default));
    }

    /**
     * Returns the current action mode.
     *
     * @return ActionMode instance.
     */
    public ActionMode getActionMode() {
        return actionMode.getValue();
    }

    /**
     * Gets the PackageSets as LiveData by FavoritesGroup ID, creating an empty one if absent.
     *
     * @param groupId Unique value represents a FavoritesGroup's ID.
     * @return PackageSets as LiveData.
     */
    public MutableLiveData<PackageSet> getPackageSets(long groupId) {
        // Not synchronized itself; the fragment calls it under lock. Repeated calls with one ID
        // return the same instance, created with an empty PackageSet on first use.
        if (!packageSetsByGroup.containsKey(groupId)) {
            packageSetsByGroup.put(groupId, new MutableLiveData<PackageSet>(new PackageSet()));
        }

        return packageSetsByGroup.get(groupId);
    }

    /**
     * Groups the items by group ID and posts each group's PackageSet; groups without items get an empty set.
     *
     * @param items Favorite items.
     */
    public void updateGroupPackages(List<AppListItem> items) {
        // With a null or empty list, every group is posted an empty set.
        if (AppUtils.size(items) <= 0) {
            for (MutableLiveData<PackageSet> sets : packageSetsByGroup.values()) {
                sets.setValue(new PackageSet());
            }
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
            getPackageSets(newGroupId).
                setValue(map.get(newGroupId));
        }

        // Groups that no longer have items keep their cached entry but receive an empty set.
        for (Long oldGroupId : oldGroupIds) {
            if (oldGroupId == null) continue;
            getPackageSets(oldGroupId).setValue(new PackageSet());
        }

    }

}
