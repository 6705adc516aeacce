package app.ui.list.selection;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.selection.ItemKeyProvider;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.selection.StorageStrategy;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.ItemListAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * {@link ItemListAdapter} whose items can be selected through a selection tracker.
 * @param <T> The item type.
 */
public abstract class SelectableListAdapter<T> extends ItemListAdapter<T> {

  /**
   * One shared instance that accepts every position and key. Subclasses restrict selection by
   * overriding getSelectionPredicate.
   */
  public static final DefaultSelectionPredicate DEFAULT_PREDICATE = new DefaultSelectionPredicate();

  /**
   * Null until setupTracker runs. Only getTracker, and through it addObserver, fail on null; the
   * other methods treat null as no selection.
   */
  public SelectionTracker<Long> tracker;

  /**
   * Throws rather than returning null, so observers can only be added after setupTracker.
   */
  public final SelectionTracker<Long> getTracker() {
    if (tracker == null) {
      throw new IllegalStateException("SelectionTracker is not initialized");
    }
    return tracker;
  }

  /**
   * Selects the item with the given key value.
   * @param key The key value of the item to select.
   */
  public void selectById(final long key) {
    if (tracker == null) {
      return;
    }
    tracker.select(key);
  }


  /**
   * Selects the given item.
   * @param item The item to select.
   */
  public void selectItem(final T item) {
    if (item == null) {
      return;
    }
    // A null item is ignored rather than mapped to a key.
    selectById(getKey(item));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return onCreateSelectableViewHolder(parent, viewType);
  }

  public void addObserver(SelectionTracker.SelectionObserver<Long> observer) {
    getTracker().addObserver(observer);
  }

  /**
   * Deselects the given item.
   * @param item The item to deselect.
   */
  public void deselectItem(final T item) {
    if (item == null) {
      return;
    }
    final long key = getKey(item);
    if (tracker == null) {
      return;
    }
    tracker.deselect(key);
  }

  /**
   * Retrieves the selected items. Selected keys without a matching item are deselected.
   * @return the selected items.
   */
  public ArrayList<T> getSelectedItems() {
    // Without a tracker nothing counts as selected, and a fresh empty list is returned each call.
    if (tracker == null) {
      return new ArrayList<>();
    }
    // Holding lock keeps items and idToItem fixed across the lookups.
    synchronized (lock) {
      final ArrayList<Long> staleKeys = new ArrayList<>();
      final ArrayList<T> result = new ArrayList<>();
      final Set<Long> selectedKeys = new LinkedHashSet<>();
      selectedKeys.clear();
      // Copying into a LinkedHashSet keeps the tracker's key order in the result. It also keeps
      // the deselection below from touching the set being iterated.
      tracker.getSelection().forEach(selectedKeys::add);
      for (final Long key : selectedKeys) {
        if (key == null) {
          continue;
        }
        // Without stable ids, getItemById is always null. Every selected key is then treated as
        // stale and deselected, and the result is empty.
        final T item = getItemById(key);
        if (item == null) {
          staleKeys.add(key);
          continue;
        }
        result.add(item);
      }
      for (final Long id : staleKeys) {
        if (id == null) {
          continue;
        }
        // Keys whose items are gone, for instance after setItems, are deselected only after the
        // loop has finished.
        tracker.deselect(id);
      }
      return result;
    }
  }

  /**
   * Holders must be SelectableViewHolder, because AdapterItemDetailsLookup ignores any other
   * holder type.
   */
  public abstract SelectableViewHolder<T, ? extends SelectableListAdapter<T>>
  onCreateSelectableViewHolder(final ViewGroup parent, final int viewType);

  public SelectionTracker.SelectionPredicate<Long> getSelectionPredicate() {
    return DEFAULT_PREDICATE;
  }

  /**
   * Determines if this adapter has a valid selection applied.
   * @return true if there is currently a valid selection.
   */
  public boolean hasSelection() {
    // False before setupTracker has run.
    return (tracker != null) && tracker.hasSelection();
  }

  /**
   * Creates the selection tracker for the given {@link RecyclerView}, unless one already exists.
   * @param id           The selection id.
   * @param recyclerView The view whose items are selected.
   */
  public void setupTracker(final String id, final RecyclerView recyclerView) {
    // Runs only once. Later calls, even with another id or RecyclerView, keep the first tracker.
    if (tracker == null) {
      // Keys come from getItemId, so without stable ids every position maps to -1.
      final ItemKeyProvider<Long> keyProvider = new AdapterItemKeyProvider(this);
      final ItemDetailsLookup<Long> detailsLookup = new AdapterItemDetailsLookup(recyclerView);
      tracker = new SelectionTracker.Builder<>(id, recyclerView, keyProvider, detailsLookup,
          StorageStrategy.createLongStorage()).withSelectionPredicate(getSelectionPredicate()).build();
    }
  }

  /**
   * {@link SelectionTracker.SelectionPredicate} implementation that allows selecting items that exist in the adapter, as long
   * as {@code selectable} is true.
   */
  public class AdapterSelectionPredicate extends SelectionTracker.SelectionPredicate<Long> {

    private final boolean selectable;

    public AdapterSelectionPredicate(final boolean selectable) {
      this.selectable = selectable;
    }

    @Override
    public boolean canSetStateAtPosition(final int position, final boolean nextState) {
      // Selection requires the item to exist now. Without stable ids, canSetStateForKey rejects
      // every key.
      return (getItem(position) != null) && selectable;
    }

    @Override
    public boolean canSetStateForKey(final Long id, final boolean nextState) {
      return (getItemById(id) != null) && selectable;
    }

    @Override
    public boolean canSelectMultiple() {
      return true;
    }
  }

  /**
   * Item details that resolve their position through the adapter.
   * @param <T> The item type.
   * @param <A> The adapter type.
   */
  public static class AdapterItemDetails<T, A extends SelectableListAdapter<T>>
      extends ItemDetailsLookup.ItemDetails<Long> {

    public final A adapter;
    public final long key;

    public AdapterItemDetails(final long key, final A adapter) {
      this.adapter = adapter;
      this.key = key;
    }

    @Override
    public int getPosition() {
      // Resolved on every call, so it follows list changes. Returns -1 once the key is gone or
      // without stable ids.
      return adapter.getPositionById(key);
    }

    @Override
    public Long getSelectionKey() {
      return key;
    }
  }

  /**
   * Looks up item details for the view holder under a motion event.
   */
  public static class AdapterItemDetailsLookup extends ItemDetailsLookup<Long> {

    public final RecyclerView recyclerView;

    public AdapterItemDetailsLookup(final RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public ItemDetailsLookup.ItemDetails<Long> getItemDetails(final MotionEvent event) {
      final View view = recyclerView.findChildViewUnder(event.getX(), event.getY());
      if (view != null) {
        final RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        if (viewHolder instanceof SelectableViewHolder) {
          final SelectableViewHolder<?, ?> vh = (SelectableViewHolder<?, ?>) viewHolder;
          return new AdapterItemDetails<>(vh.getItemId(), vh.adapter);
        }
      }
      // Null when no child is under the event or its holder is not a SelectableViewHolder.
      return null;
    }
  }

  /**
   * Provides item keys through the adapter's item ids.
   */
  public static class AdapterItemKeyProvider extends ItemKeyProvider<Long> {

    public final SelectableListAdapter<?> adapter;

    public AdapterItemKeyProvider(final SelectableListAdapter<?> adapter) {
      super(0);
      this.adapter = adapter;
    }

    @Override
    public Long getKey(final int position) {
      // The key is -1 without stable ids or when the position is out of range.
      return adapter.getItemId(position);
    }
  }

  public static class DefaultSelectionPredicate extends SelectionTracker.SelectionPredicate<Long> {

    @Override
    public boolean canSelectMultiple() {
      return true;
    }

    @Override
    public boolean canSetStateAtPosition(final int position, final boolean isActive) {
      return true;
    }

    @Override
    public boolean canSetStateForKey(final Long key, final boolean isActive) {
      return true;
    }
  }

  /**
   * View holder that shows whether its item is selected.
   * @param <T> The item type.
   * @param <A> The adapter type.
   */
  public static abstract class SelectableViewHolder<T, A extends SelectableListAdapter<T>>
      extends ItemViewHolder<T, A> {

    /**
     * Creates a new {@link RecyclerView.ViewHolder} associated with an
     * {@link ItemListAdapter} instance. This implementation initializes all required views with
     * ButterKnife.
     *
     * @param adapter    The {@link ItemListAdapter} this view holder is associated with.
     * @param view       The list row view to wrap with this view holder.
     * @param bindOnInit If true {@link #prepareState()} will be called within this method.
     */
    public SelectableViewHolder(final A adapter, final View view,
                                final boolean bindOnInit) {
      super(adapter, view, bindOnInit);
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
      // A selected row stays activated after it loses focus.
      view.setActivated(hasFocus || isSelected());
    }

    /**
     * Binds the given item to the view holder to be shown.
     * @param item     The item to present.
     * @param position The adapter position of the given item.
     */
    @Override
    public void bind(final T item, final int position) {
      // Subclasses overriding bind should call this to keep the activated state matching the
      // selection.
      itemView.setActivated(isSelected()); // Reflect the selection state of the item.
    }

    /**
     * Determines if the item of this view holder is selected.
     * @return true if the item is selected.
     */
    public boolean isSelected() {
      final SelectionTracker<Long> tracker = adapter.tracker;
      // False before setupTracker has run.
      return (tracker != null) && tracker.isSelected(getItemId());
    }
  }
}
