/*
 * Hosts the file selector in the same way FileManagerActivity hosts the manager, but without
 * multiple selection. It inflates the files screen, binds the sort button and observers to
 * FileSelectorViewModel, and adds FileSelectorFragment on first creation. When the fragment sets
 * selectedFile, FileSelectorResultObserver receives that file.
 */
package com.dalrimex.appmanager.ui.files.selector;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AuthenticatedActivity;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.FilesScreenBinding;
import app.ui.files.selector.observers.FileSelectorResultObserver;
import app.ui.files.selector.observers.FileSelectorSortByObserver;
import app.ui.files.selector.observers.FileSelectorSortClickListener;
import app.ui.files.selector.observers.FileSelectorSortIconObserver;
import app.ui.files.selector.observers.FileSelectorTitleObserver;
import app.ui.files.selector.observers.FileSelectorViewModel;
import app.ui.fileselector.SortDialogFragment;

/**
 Picks a file of the backup folder and returns it to the caller as a readable content Uri
 */
public class FileSelectorActivity
extends AuthenticatedActivity{

    public FileSelectorViewModel viewModel;

    public FilesScreenBinding binding;

    public SortDialogFragment sortDialog;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        binding = FilesScreenBinding.inflate(this);
        setContentView(binding.root);
        setSupportActionBar(binding.appBar.toolbar);
        // Requested with the activity as owner, the same owner FileSelectorFragment passes.
        viewModel = ViewModelHost.get(this, FileSelectorViewModel.class);
        sortDialog = SortDialogFragment.create(FileSelectorViewModel.class);
        binding.sortButton.setOnClickListener(new FileSelectorSortClickListener(this));
        viewModel.currentFolder.observe(this, new FileSelectorTitleObserver(this));
        viewModel.sortBy.observe(this, new FileSelectorSortByObserver(this));
        viewModel.sortDirection.observe(this, new FileSelectorSortIconObserver(this));
        // The result observer is tied to this activity's lifecycle and stops when it is destroyed.
        viewModel.selectedFile.observe(this, new FileSelectorResultObserver(this));
        // After recreation the restored fragment is already in the container; adding another would
        // duplicate it.
        if(savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FileSelectorFragment.class, null).commit();
        }
    }

    @Override
    public String getLogTag(){
        return "FileSelectorActivity";
    }
}
