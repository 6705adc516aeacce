/*
 * Builds the history list and binds it to HistoryViewModel, which is requested with this fragment
 * as owner. The adapter reports taps back here through its host and listener, and a tap stores the
 * tapped entry as the view model's selected item. HistoryClearListener acts on the clear button,
 * and HistoryListObserver updates the list whenever the history changes. The options menu starts
 * the backup and restore activities.
 */
package com.dalrimex.appmanager.ui.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;
import com.dalrimex.appmanager.ui.history.restore.RestoreHistoryActivity;
import com.dalrimex.view.ContentSwitcher;

import app.core.base.FragmentBase;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.HistoryListBinding;
import app.ui.history.HistoryAdapter;
import app.ui.history.HistoryClearListener;
import app.ui.history.HistoryListObserver;
import app.ui.history.HistoryViewModel;
import app.ui.list.ItemListAdapter;

/**
 The operation history screen, newest first: a tap selects an entry for the clear button, and a long
 press offers to undo an enable or disable; its menu backs the history up and restores it
 */
public class HistoryFragment
extends FragmentBase
implements ItemListAdapter.ItemActionHost, ItemListAdapter.OnItemClickListener{

    public HistoryAdapter adapter;

    public HistoryViewModel viewModel;

    public HistoryListBinding binding;

    public ContentSwitcher emptyView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState){
        // The binding is kept so onViewCreated can reach the list and the clear button.
        binding = HistoryListBinding.inflate(inflater, container);
        return binding.root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelHost.get(this, HistoryViewModel.class);
        adapter = new HistoryAdapter(requireContext());
        // Host and listener are set before the adapter is attached to the list, so both exist
        // before any item is shown.
        adapter.host = this;
        adapter.listener = this;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        emptyView = new ContentSwitcher(binding.recyclerView);
        binding.clearButton.setOnClickListener(new HistoryClearListener(this));
        // Observed with the view's lifecycle owner, so a recreated view does not get a second
        // observer.
        viewModel.history.observe(getViewLifecycleOwner(), new HistoryListObserver(this));
    }

    @Override
    public void onItemClick(final int position, final long key){
        // The write holds the view model's lock, so code that reads selected under the same lock
        // sees it. The key argument is not used; the entry comes from the position.
        synchronized(viewModel.lock){
            viewModel.selected = adapter.getItem(position);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater){
        inflater.inflate(R.menu.fragment_history, menu);
    }

    /**
     A backup shows the backup files once it is written
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item){
        if(item.getItemId() == R.id.menu_backup){
            // The extra asks the backup activity to show the backup files afterwards; returning
            // true marks the item as handled.
            startActivity(new Intent(requireContext(), BackupHistoryActivity.class).putExtra("showManageFiles", true));
            return true;
        }
        if(item.getItemId() == R.id.menu_restore){
            startActivity(new Intent(requireContext(), RestoreHistoryActivity.class));
            return true;
        }
        // Items this menu does not know fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getLogTag(){
        return "HistoryFragment";
    }
}
