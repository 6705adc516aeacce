/*
 * On click, assigns every application selected in the shared ManageGroupsViewModel to the selected
 * group through ApplicationWatcher, then clears both selections.
 */
package app.favorites.groups.ui;

import android.view.View;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.ui.application.favorites.groups.ManageGroupsFragment;

import app.operation.history.AppListItem;
import app.operation.history.FavoriteGroup;

import app.base.activity.AppUtils;

public final class SaveGroupAssignmentsClickListener implements View.OnClickListener {

    /**
     * The fragment.
     */
    public final ManageGroupsFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment Instance.
     */
    public SaveGroupAssignmentsClickListener(final ManageGroupsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        ManageGroupsViewModel viewModel = fragment.viewModel;
        // Holding the view-model lock stops other code that synchronizes on the same lock from
        // changing the selections while they are read and cleared.
        synchronized (viewModel.lock) {
            FavoriteGroup group = viewModel.selectedGroup;
            // Without a selected group nothing happens, and the selected applications are kept for
            // a later click.
            if (group != null) {
                // The group is a stored one, and its id is the one each application is assigned to.
                long groupId = group.id;
                // The loop runs only when AppUtils.size reports more than zero selected
                // applications.
                if (AppUtils.size(viewModel.selectedApplications) > 0) {
                    for (AppListItem item : viewModel.selectedApplications) {
                        ApplicationWatcher.getInstance().setFavoriteGroup(item.packageName, groupId);
                    }
                }
                // Clearing both selections means a second click does nothing until a new group is
                // chosen.
                viewModel.selectedApplications = null;
                viewModel.selectedGroup = null;
            }
        }
    }

}
