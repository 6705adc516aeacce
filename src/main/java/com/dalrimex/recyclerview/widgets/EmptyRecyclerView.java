/*
 * Keeps a list and an optional empty view so that exactly one of them is visible. A data observer
 * on the current adapter reruns updateEmptyView on full changes, inserts and removes. setAdapter
 * and setEmptyView also run it directly, so both views follow the adapter's item count.
 */
package com.dalrimex.recyclerview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 A list that gives its place to the empty view while its adapter holds no item
 */
public class EmptyRecyclerView
extends RecyclerView{

    @Nullable
    private View emptyView;

    /**
     * Only events that can change the item count are handled; range changes and moves keep the
     * count as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver(){
        @Override
        public void onChanged(){
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(final int positionStart, final int itemCount){
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(final int positionStart, final int itemCount){
            updateEmptyView();
        }
    };

    public EmptyRecyclerView(final Context context, @Nullable final AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable final Adapter adapter){
        final Adapter<?> previous = getAdapter();
        if(previous != null){
            // Unregistering first stops a replaced adapter from toggling the views after it is
            // gone.
            previous.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if(adapter != null){
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    public void setEmptyView(@Nullable final View emptyView){
        this.emptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView(){
        if(emptyView == null){
            return;
        }
        // A missing adapter counts as empty: with no adapter or 0 items the empty view shows and
        // the list is GONE.
        final boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
