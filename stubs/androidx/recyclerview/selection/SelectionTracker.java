package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 Stand-in for androidx.recyclerview.selection's SelectionTracker (recyclerview-selection is not served on
 Maven Central): the selected keys, their observers and predicate, rows bound again as their state
 changes, and selection by long press and tap through the caller's {@link ItemDetailsLookup}. No range or
 band selection and no saved state, which no caller uses.
 */
public class SelectionTracker<K>{

    /**
     Payload of the item change that binds a row again after its selection state changed
     */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final RecyclerView.Adapter<?> adapter;
    private final ItemKeyProvider<K> keyProvider;
    private final ItemDetailsLookup<K> detailsLookup;
    private final SelectionPredicate<K> predicate;

    SelectionTracker(final Builder<K> builder){
        recyclerView = builder.recyclerView;
        adapter = builder.adapter;
        keyProvider = builder.keyProvider;
        detailsLookup = builder.detailsLookup;
        predicate = builder.predicate;
    }

    public void addObserver(final SelectionObserver<K> observer){
        Preconditions.checkArgument(observer != null);
        observers.add(observer);
    }

    public boolean hasSelection(){
        return !selection.isEmpty();
    }

    public Selection<K> getSelection(){
        return selection;
    }

    public boolean isSelected(@Nullable final K key){
        return selection.contains(key);
    }

    public boolean select(final K key){
        if(selection.contains(key) || !predicate.canSetStateForKey(key, true)){
            return false;
        }
        // Without multiple selection the new key replaces the selected one.
        if(!predicate.canSelectMultiple() && hasSelection()){
            clearKeys();
        }
        selection.keys.add(key);
        notifyItemStateChanged(key, true);
        notifySelectionChanged();
        return true;
    }

    public boolean deselect(final K key){
        if(!selection.contains(key) || !predicate.canSetStateForKey(key, false)){
            return false;
        }
        selection.keys.remove(key);
        notifyItemStateChanged(key, false);
        notifySelectionChanged();
        return true;
    }

    public boolean clearSelection(){
        if(!hasSelection()){
            return false;
        }
        clearKeys();
        notifySelectionChanged();
        return true;
    }

    private void clearKeys(){
        final List<K> cleared = new ArrayList<>(selection.keys);
        selection.keys.clear();
        for(final K key : cleared){
            notifyItemStateChanged(key, false);
        }
    }

    /**
     After the adapter's data changed, keys that may no longer be selected are dropped
     */
    private void onDataSetChanged(){
        for(int i = observers.size() - 1; i >= 0; i--){
            observers.get(i).onSelectionRefresh();
        }
        for(final K key : new ArrayList<>(selection.keys)){
            if(predicate.canSetStateForKey(key, true)){
                notifyItemStateChanged(key, true);
            }
            else{
                selection.keys.remove(key);
                notifyItemStateChanged(key, false);
            }
        }
        notifySelectionChanged();
    }

    private void notifyItemStateChanged(final K key, final boolean selected){
        for(int i = observers.size() - 1; i >= 0; i--){
            observers.get(i).onItemStateChanged(key, selected);
        }
        // The key's row is bound again, once the list is not in a layout pass.
        recyclerView.post(() -> {
            for(int position = 0; position < adapter.getItemCount(); position++){
                if(key.equals(keyProvider.getKey(position))){
                    adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
                }
            }
        });
    }

    private void notifySelectionChanged(){
        for(int i = observers.size() - 1; i >= 0; i--){
            observers.get(i).onSelectionChanged();
        }
    }

    /**
     A tap on a row toggles it while a selection exists; a tap beside the rows clears the selection. Whether the tap
     toggled a row: the list then keeps the tap from the row, as the library's touch handler does
     */
    private boolean onSingleTap(final MotionEvent event){
        final ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(event);
        if(item == null || item.getPosition() == RecyclerView.NO_POSITION || item.getSelectionKey() == null){
            clearSelection();
            return false;
        }
        final K key = item.getSelectionKey();
        if(hasSelection() && predicate.canSetStateAtPosition(item.getPosition(), !isSelected(key))){
            if(isSelected(key)){
                deselect(key);
            }
            else{
                select(key);
            }
            return true;
        }
        return false;
    }

    /**
     A long press on a row selects it
     */
    private void onLongPress(final MotionEvent event){
        final ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(event);
        if(item != null && item.getPosition() != RecyclerView.NO_POSITION && item.getSelectionKey() != null
           && predicate.canSetStateAtPosition(item.getPosition(), true)){
            // No haptic feedback follows, unlike the library's long-press handling.
            select(item.getSelectionKey());
        }
    }

    /**
     Hears of changes to the selection
     */
    public abstract static class SelectionObserver<K>{

        public void onItemStateChanged(final K key, final boolean selected){
        }

        public void onSelectionRefresh(){
        }

        public void onSelectionChanged(){
        }

        /**
         * Never called by this stub, which restores nothing; the library calls it after restoring
         * a saved selection.
         */
        public void onSelectionRestored(){
        }
    }

    /**
     Decides which keys and positions may change their selection state, and whether several may be selected
     */
    public abstract static class SelectionPredicate<K>{

        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /**
     Builds a tracker over a RecyclerView that already has its adapter
     */
    public static final class Builder<K>{

        private final RecyclerView recyclerView;
        private final RecyclerView.Adapter<?> adapter;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = new SelectionPredicate<K>(){
            @Override
            public boolean canSetStateForKey(final K key, final boolean nextState){
                return true;
            }

            @Override
            public boolean canSetStateAtPosition(final int position, final boolean nextState){
                return true;
            }

            @Override
            public boolean canSelectMultiple(){
                return true;
            }
        };

        /**
         @param storage how the selection is saved; nothing saves it here
         */
        public Builder(final String selectionId, final RecyclerView recyclerView, final ItemKeyProvider<K> keyProvider,
                       final ItemDetailsLookup<K> detailsLookup, final StorageStrategy<K> storage){
            Preconditions.checkArgument(selectionId != null && !selectionId.trim().isEmpty());
            Preconditions.checkArgument(recyclerView != null && recyclerView.getAdapter() != null);
            Preconditions.checkArgument(keyProvider != null && detailsLookup != null && storage != null);
            this.recyclerView = recyclerView;
            this.adapter = recyclerView.getAdapter();
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(final SelectionPredicate<K> predicate){
            Preconditions.checkArgument(predicate != null);
            this.predicate = predicate;
            return this;
        }

        /**
         The tracker follows the adapter's data and hears the list's taps and long presses
         */
        public SelectionTracker<K> build(){
            final SelectionTracker<K> tracker = new SelectionTracker<>(this);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver(){
                @Override
                public void onChanged(){
                    tracker.onDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(final int positionStart, final int itemCount, @Nullable final Object payload){
                    if(!SELECTION_CHANGED_MARKER.equals(payload)){
                        tracker.onDataSetChanged();
                    }
                }
            });
            final GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(final MotionEvent event){
                    return tracker.onSingleTap(event);
                }

                @Override
                public void onLongPress(final MotionEvent event){
                    tracker.onLongPress(event);
                }
            });
            recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener(){
                @Override
                public boolean onInterceptTouchEvent(final RecyclerView view, final MotionEvent event){
                    return detector.onTouchEvent(event);
                }
            });
            return tracker;
        }
    }
}
