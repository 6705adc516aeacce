package com.dalrimex.appmanager.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.view.ContentSwitcher;

import app.core.base.ServiceBase;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.HistoryListBinding;
import app.ui.history.HistoryAdapter;
import app.ui.history.HistoryClearListener;
import app.ui.history.HistoryListObserver;
import app.ui.history.HistoryViewModel;
import app.ui.list.ItemListAdapter;

/**
 The operation history screen, newest first: a tap selects an entry for the clear button, and a long
 press offers to undo an enable or disable
 */
public class HistoryFragment
extends ServiceBase
implements ItemListAdapter.ItemActionHost, ItemListAdapter.OnItemClickListener{

    public HistoryAdapter adapter;

    public HistoryViewModel viewModel;

    public HistoryListBinding binding;

    public ContentSwitcher emptyView;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState){
        binding = HistoryListBinding.inflate(inflater, container);
        return binding.root;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelHost.get(this, HistoryViewModel.class);
        adapter = new HistoryAdapter(requireContext());
        adapter.host = this;
        adapter.listener = this;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        emptyView = new ContentSwitcher(binding.recyclerView);
        binding.clearButton.setOnClickListener(new HistoryClearListener(this));
        viewModel.history.observe(getViewLifecycleOwner(), new HistoryListObserver(this));
    }

    @Override
    public void onItemClick(final int position, final long key){
        synchronized(viewModel.lock){
            viewModel.selected = adapter.getItem(position);
        }
    }

    @Override
    public String getLogTag(){
        return "HistoryFragment";
    }
}
