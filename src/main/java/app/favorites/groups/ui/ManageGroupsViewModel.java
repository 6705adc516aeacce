package app.favorites.groups.ui;

import android.app.Application;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.AndroidViewModel;

import app.operation.history.AppListItem;
import app.operation.history.GroupRepository;
import app.operation.history.FavoriteGroup;
import app.operation.history.FavoriteRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the group and favorite repositories plus the in-progress selection. selectedApplications
 * and selectedGroup are mutable and are read and cleared under lock.
 */
public final class ManageGroupsViewModel extends AndroidViewModel {

    /**
     * The repository for accessing groups.
     */
    public final GroupRepository groupRepository;

    /**
     * A live data list of groups.
     */
    public final LiveData<List<FavoriteGroup>> groups;

    /**
     * The repository for accessing favorites.
     */
    public final FavoriteRepository favoriteRepository;

    /**
     * Used to synchronize state.
     */
    public final Object lock = new Object();

    /**
     * The applications we are currently modifying.
     */
    public ArrayList<AppListItem> selectedApplications;

    /**
     * The group we are currently modifying.
     */
    public FavoriteGroup selectedGroup;

    /**
     * Constructor.
     *
     * @param application The associated {@link Application} instance.
     */
    public ManageGroupsViewModel(final Application application) {
        super(application);

        favoriteRepository = new FavoriteRepository(application);
        groupRepository = new GroupRepository(application);
        // This assigns the repository's own LiveData reference, so observers of groups follow the
        // repository's list.
        groups = groupRepository.groups;
    }
}
