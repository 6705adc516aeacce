/*
 * Handles a button click by gathering the fragment's selected application entries, wrapping them
 * in a PackageSet and navigating with an add-favorites action built from that set. Nothing happens
 * when no entry is selected.
 */
package app.ui.list.bindings;

import android.view.View;

import androidx.navigation.NavController;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

import app.components.entries.ApplicationEntry;
import app.favorites.group.AddFavoritesAction;
import app.base.activity.AppUtils;

import java.util.ArrayList;

/**
 * An {@link View.OnClickListener} for the add favorites button click.
 */
public final class AddFavoritesClickListener implements View.OnClickListener {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public AddFavoritesClickListener(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final ArrayList<ApplicationEntry> applications = fragment.getSelectedEntries();

        // With zero selected entries the method returns without navigating, so no action is ever
        // built for an empty selection.
        if (AppUtils.size(applications) > 0) {

            final NavController navController = fragment.getNavController();
            final PackageSet packages = new PackageSet(applications);

            // Only the package set is carried; the marker argument is passed as null.
            navController.navigate(new AddFavoritesAction(packages, null));
        }
    }
}
