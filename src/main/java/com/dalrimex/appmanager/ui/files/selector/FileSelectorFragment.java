/*
 * Lists one folder for the selector and passes a tapped file up to the activity through the view
 * model's selectedFile. It observes sort field and direction and loads the files once its
 * observers are attached. Unlike FileManagerFragment it does not watch the folder, so disk changes
 * appear only on a later load.
 */
package com.dalrimex.appmanager.ui.files.selector;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;

import app.lifecycle.ViewModelHost;
import app.ui.files.selector.observers.FileSelectorFragmentArgs;
import app.ui.files.selector.observers.FileSelectorListObserver;
import app.ui.files.selector.observers.FileSelectorSortDirectionObserver;
import app.ui.files.selector.observers.FileSelectorSortFieldObserver;
import app.ui.files.selector.observers.FileSelectorViewModel;
import app.ui.fileselector.FileListFragment;

/**
 A folder of the file selector: a tap on a file chooses it
 */
public class FileSelectorFragment
extends FileListFragment{

    public FileSelectorViewModel viewModel;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelHost.get(requireActivity(), FileSelectorViewModel.class);
        // Passes false where the manager fragment passes true.
        showFolder(viewModel, FileSelectorFragmentArgs.fromBundle(getArguments()).getFilePath(), false);
        final LifecycleOwner owner = getViewLifecycleOwner();
        viewModel.sortBy.observe(owner, new FileSelectorSortFieldObserver(this));
        viewModel.sortDirection.observe(owner, new FileSelectorSortDirectionObserver(this));
        // Observers use the view's lifecycle owner, so a recreated view does not add a second set.
        files.observe(owner, new FileSelectorListObserver(this));
        loadFiles();
    }

    @Override
    public void onFileClick(final File file){
        // Click callbacks run on the main thread, as setValue needs. Tapping the same file twice
        // sets and delivers it twice.
        viewModel.selectedFile.setValue(file);
    }

    @Override
    public String getLogTag(){
        return "FileSelectorFragment";
    }
}
