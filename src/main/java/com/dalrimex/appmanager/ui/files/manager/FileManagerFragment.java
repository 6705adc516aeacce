/*
 * Lists one folder for the file manager and keeps the list in step with the disk. onViewCreated
 * shows the folder from the navigation arguments and wires the selection tracker so every change
 * is copied into the activity's view model. It also observes sort and action-mode state there, and
 * builds a DirectoryObserver that onStart and onStop switch on and off. File events arrive off the
 * main thread and are posted to it. A removed file is handled by DirectoryChangeRunnable before
 * the list reloads.
 */
package com.dalrimex.appmanager.ui.files.manager;

import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.selection.SelectionTracker;

import java.io.File;

import app.lifecycle.ViewModelHost;
import app.ui.files.manager.observers.DirectoryChangeRunnable;
import app.ui.files.manager.observers.FileManagerActionModeObserver;
import app.ui.files.manager.observers.FileManagerFragmentArgs;
import app.ui.files.manager.observers.FileManagerListObserver;
import app.ui.files.manager.observers.FileManagerSortDirectionObserver;
import app.ui.files.manager.observers.FileManagerSortFieldObserver;
import app.ui.files.manager.observers.FileManagerViewModel;
import app.ui.fileselector.FileListFragment;

/**
 A folder of the file manager: its files can be selected, and the list follows the folder's changes
 */
public class FileManagerFragment
extends FileListFragment{

    public FileManagerViewModel viewModel;

    public DirectoryObserver observer;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelHost.get(requireActivity(), FileManagerViewModel.class);
        // Passes true where the selector fragment passes false.
        showFolder(viewModel, FileManagerFragmentArgs.fromBundle(getArguments()).getFilePath(), true);
        adapter.setupTracker("FileManagerFragment", binding.header.recyclerView);
        adapter.addObserver(new SelectionTracker.SelectionObserver<Long>(){
            @Override
            public void onSelectionChanged(){
                // Copies the whole current selection on every change; the activity observes
                // selectedFiles.
                viewModel.selectedFiles.setValue(adapter.getSelectedItems());
            }
        });
        // The view's lifecycle owner drops these observers when the view is destroyed, so a
        // recreated view does not stack duplicates.
        final LifecycleOwner owner = getViewLifecycleOwner();
        viewModel.sortBy.observe(owner, new FileManagerSortFieldObserver(this));
        viewModel.sortDirection.observe(owner, new FileManagerSortDirectionObserver(this));
        viewModel.actionMode.observe(owner, new FileManagerActionModeObserver(this));
        files.observe(owner, new FileManagerListObserver(this));
        // Built here, after showFolder, from directory as it then stands. onStart always runs
        // after onViewCreated, so the observer exists when watching begins.
        observer = new DirectoryObserver(this, directory);
        loadFiles();
    }

    @Override
    public void onStart(){
        super.onStart();
        observer.startWatching();
    }

    @Override
    public void onStop(){
        // Watching stops while the fragment is not started, so no reload is posted for a list that
        // is not visible.
        observer.stopWatching();
        super.onStop();
    }

    @Override
    public void onFileClick(final File file){
    }

    @Override
    public String getLogTag(){
        return "FileManagerFragment";
    }

    /**
     Reloads the list when the folder changes; a file that left it is deselected
     */
    public static class DirectoryObserver
    extends FileObserver{

        public final FileManagerFragment fragment;

        public final File directory;

        public final Handler handler = new Handler(Looper.getMainLooper());

        public DirectoryObserver(final FileManagerFragment fragment, final File directory){
            // CLOSE_WRITE rather than MODIFY means a file being written causes one reload when it
            // is closed, not one per write.
            super(directory.getAbsolutePath(), CREATE | DELETE | MOVED_FROM | MOVED_TO | CLOSE_WRITE);
            this.fragment = fragment;
            this.directory = directory;
        }

        @Override
        public void onEvent(final int event, @Nullable final String path){
            // Events that carry no file name are ignored.
            if(path == null){
                return;
            }
            // Example: a file moved out raises MOVED_FROM, which posts DirectoryChangeRunnable and
            // then loadFiles; a newly created file posts only loadFiles. onEvent runs on the
            // observer's own thread, and posting both to the main looper keeps that order.
            if((event & (DELETE | MOVED_FROM)) != 0){
                handler.post(new DirectoryChangeRunnable(this, path));
            }
            handler.post(fragment::loadFiles);
        }
    }
}
