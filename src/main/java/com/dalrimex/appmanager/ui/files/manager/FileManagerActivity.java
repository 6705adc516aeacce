/*
 * Hosts the file manager. It inflates the shared files screen, binds the sort button and four
 * observers to FileManagerViewModel, and adds FileManagerFragment on first creation. The fragment
 * asks ViewModelHost for the same view-model class with this activity as owner. That lets the
 * activity react to the folder, sort order and selection the fragment publishes.
 * ActionModeCallback writes the live action mode into the view model, and the fragment observes it
 * there.
 */
package com.dalrimex.appmanager.ui.files.manager;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AuthenticatedActivity;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.FilesScreenBinding;
import app.ui.files.manager.observers.FileManagerSelectionObserver;
import app.ui.files.manager.observers.FileManagerSortByObserver;
import app.ui.files.manager.observers.FileManagerSortClickListener;
import app.ui.files.manager.observers.FileManagerSortIconObserver;
import app.ui.files.manager.observers.FileManagerTitleObserver;
import app.ui.files.manager.observers.FileManagerViewModel;
import app.ui.fileselector.SortDialogFragment;

/**
 Browses the backup folder: sorts its files and selects them, the selection count in an action mode
 */
public class FileManagerActivity
extends AuthenticatedActivity{

    public final ActionMode.Callback actionModeCallback = new ActionModeCallback();

    public FileManagerViewModel viewModel;

    public FilesScreenBinding binding;

    public SortDialogFragment sortDialog;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        binding = FilesScreenBinding.inflate(this);
        setContentView(binding.root);
        setSupportActionBar(binding.appBar.toolbar);
        // Requested with the activity as owner, the same owner FileManagerFragment passes when it
        // fetches this class.
        viewModel = ViewModelHost.get(this, FileManagerViewModel.class);
        sortDialog = SortDialogFragment.create(FileManagerViewModel.class);
        binding.sortButton.setOnClickListener(new FileManagerSortClickListener(this));
        // Each observer gets this activity, so it can update the binding and toolbar; all of them
        // stop when the activity is destroyed.
        viewModel.currentFolder.observe(this, new FileManagerTitleObserver(this));
        viewModel.sortBy.observe(this, new FileManagerSortByObserver(this));
        viewModel.sortDirection.observe(this, new FileManagerSortIconObserver(this));
        viewModel.selectedFiles.observe(this, new FileManagerSelectionObserver(this));
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy in the container.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FileManagerFragment.class, null).commit();
        }
    }

    @Override
    public String getLogTag(){
        return "FileManagerActivity";
    }

    /**
     Publishes the action mode while it lives
     */
    public class ActionModeCallback
    implements ActionMode.Callback{

        @Override
        public boolean onCreateActionMode(final ActionMode mode, final Menu menu){
            viewModel.actionMode.setValue(mode);
            // Returning true lets the action mode start.
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu){
            // False: the menu needs no update when the mode is prepared.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item){
            // No menu items are handled here, so every click is reported as not consumed.
            return false;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode){
            // Clearing the value tells observers the mode is gone, so none of them keeps a
            // finished mode.
            viewModel.actionMode.setValue(null);
        }
    }
}
