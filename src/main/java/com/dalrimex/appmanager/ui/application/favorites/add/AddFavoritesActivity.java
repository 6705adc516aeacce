/*
 * Flow for adding to favourites, with no layout of its own. onCreate copies the applications from
 * the intent, prepares the select-group and input dialog models with their observers, and shows
 * the select-group dialog. Cancel observers watch both dialogs' buttons. onGroupSelected stores
 * every package in the chosen group and finishes with RESULT_OK.
 */
package com.dalrimex.appmanager.ui.application.favorites.add;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.base.activity.AuthenticatedActivity;
import app.core.resources.ResourceUtils;
import app.dialog.DialogViewModels;
import app.favorites.add.observers.AddFavoritesActivityArgs;
import app.favorites.add.observers.NewGroupDialogObserver;
import app.favorites.add.observers.CancelButtonObserver;
import app.favorites.add.observers.FavoriteSelectedObserver;
import app.favorites.add.observers.GroupSelectedObserver;
import app.groups.dialog.SelectGroupDialogFragment;
import app.groups.dialog.SelectGroupViewModel;
import app.ui.dialog.input.InputDialogModel;

/**
 Adds the packages of the {@code applications} argument to the favourites, in the group chosen in
 the select-group dialog or in a new group
 */
public class AddFavoritesActivity
extends AuthenticatedActivity{

    public final AddFavoritesActivityArgs args = new AddFavoritesActivityArgs();

    public SelectGroupViewModel selectGroupViewModel;

    public InputDialogModel inputDialogModel;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Copied into the args map; onGroupSelected later iterates args.getApplications().
        args.arguments.put("applications", AppUtils.getSerializable(getIntent().getExtras(), "applications"));

        // Code 13 identifies the select-group model; its texts are set before the dialog is built
        // from it below.
        selectGroupViewModel = DialogViewModels.obtainViewModel(this, SelectGroupViewModel.class, 13);
        selectGroupViewModel.message = ResourceUtils.getString(this, R.string.select_group);
        selectGroupViewModel.neutralText = ResourceUtils.getString(this, R.string.new_group);
        selectGroupViewModel.negativeText = ResourceUtils.getString(this, R.string.cancel);
        selectGroupViewModel.selectedGroup.observe(this, new FavoriteSelectedObserver(this));
        selectGroupViewModel.confirmEvent.observe(this, new NewGroupDialogObserver(this));
        // The same CancelButtonObserver type watches the buttons of both dialogs.
        selectGroupViewModel.buttonClicks.observe(this, new CancelButtonObserver(this));

        inputDialogModel = AppUtils.createInputDialogModel(this);
        inputDialogModel.savedGroupId.observe(this, new GroupSelectedObserver(this));
        inputDialogModel.buttonClicks.observe(this, new CancelButtonObserver(this));

        // Runs only on a fresh start. After recreation the fragment manager restores the dialog
        // fragment, so showing it again would duplicate it. It is shown with cancelable false.
        if(savedInstanceState == null){
            final SelectGroupDialogFragment dialog = new SelectGroupDialogFragment();
            dialog.setArguments(AppUtils.toArguments(selectGroupViewModel));
            showDialog(dialog, false);
        }
    }

    /**
     Puts the packages in the group and finishes
     */
    public void onGroupSelected(final long groupId){
        // Packages are stored in the group one by one; an empty list still sets RESULT_OK and
        // finishes.
        for(final String packageName : args.getApplications()){
            ApplicationWatcher.getInstance().setFavoriteGroup(packageName, groupId);
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getLogTag(){
        return "AddFavoritesActivity";
    }
}
