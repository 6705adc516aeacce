package app.ui.list;

import android.content.Context;
import android.util.LongSparseArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.history.HistoryFragment;

import app.components.entries.ComponentInfo;
import app.operation.history.ComponentData;
import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.alert.AlertDialogViewModel;
import app.core.resources.ResourceUtils;
import app.ui.history.ClearConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of items that are looked up by key when stable ids are enabled.
 * @param <T> The item type.
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Guards access to the item list and the key map.
   */
  public final Object lock = new Object();

  /**
   * The items shown by the adapter.
   */
  public List<T> items;

  /**
   * Maps item keys to items; only filled when stable ids are enabled.
   */
  public final LongSparseArray<T> idToItem = new LongSparseArray<>();

  /**
   * Host that handles long clicks on items.
   */
  public ItemActionHost host;

  /**
   * Listener that is told about item clicks.
   */
  public OnItemClickListener listener;

  /**
   * Counts zero while items is still null, before the first setItems. Holding lock keeps the count
   * consistent with a concurrent setItems swapping the list.
   */
  @Override
  public int getItemCount() {
    synchronized (lock) {
      return (items != null) ? items.size() : 0;
    }
  }

  @Override
  public long getItemId(final int position) {
    // Without stable ids, every position reports -1 and getKey is never called.
    if (!hasStableIds()) {
      return -1L;
    }
    // A position outside the list, or any position before setItems, also yields -1 instead of
    // throwing.
    synchronized (lock) {
      final T item = getItem(position);
      return ((item != null) ? getKey(item) : -1L);
    }
  }

  /**
   * The cast is unchecked, so every holder reaching this adapter must be an ItemViewHolder of the
   * same item type. getItem returns null for a stale position, so bind must accept a null item.
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    @SuppressWarnings("unchecked") final ItemViewHolder<T, ?> itemViewHolder =
        (ItemViewHolder<T, ?>) holder;

    final T item = getItem(position);
    itemViewHolder.prepareState(); // Always ensure we're in a well-known state before binding.
    itemViewHolder.bind(item, position);
  }

  /**
   * Retrieves the item at a given data set index.
   * @param position The position in the underlying data set to retrieve.
   * @return The item instance at the given data set index. Null if the index is invalid.
   */
  public T getItem(final int position) {
    synchronized (lock) { // Synchronized use of 'items'.
      // A negative or past-the-end position returns null rather than throwing, and so does a null
      // list.
      return ((items != null) && position >= 0 && position < items.size()) ?
          items.get(position) : null;
    }
  }

  /**
   * Retrieves an item given its key value.
   * @param key The key value of the item to retrieve.
   * @return The item instance associated with the key. Null if no item is found or if
   * stable ids are disabled.
   * @see #setItems(List)
   */
  public T getItemById(final long key) {
    if (!hasStableIds()) {
      return null; // No cache is maintained by the adapter.
    }
    synchronized (lock) { // Synchronized use of 'idToItem'.
      return idToItem.get(key, null);
    }
  }

  /**
   * Retrieves the index of the data set item that the given key identifies.
   * @param key The key value of the item to retrieve the index of.
   * @return The index of the item associated with the key. -1 if no item is found or if
   * stable ids are disabled.
   */
  public int getPositionById(final long key) {
    if (!hasStableIds()) {
      return -1; // No cache is maintained by the adapter.
    }
    synchronized (lock) { // Synchronized use of 'items'.
      // getItemById takes the same monitor again. Java monitors are reentrant, so the nesting does
      // not block. indexOf compares with equals and returns the first match.
      final T item = getItemById(key);
      return (item != null) ? items.indexOf(item) : -1;
    }
  }

  /**
   * Replaces the items shown by the adapter.
   * @param updatedItems The new items; null leaves the adapter empty.
   */
  public void setItems(final List<T> updatedItems) {
    // A null argument becomes an empty list, so items is never null after the first call. The copy
    // keeps later edits to the caller's list from reaching the adapter.
    synchronized (lock) {
      // Replace the old list with a copy of the items to ensure the adapter has a stable list.
      items = (updatedItems == null) ? new ArrayList<>() : new ArrayList<>(updatedItems);
      // Rebuild the hash map for matching key values to items.
      idToItem.clear();
      if (hasStableIds() && items != null) {
        for (final T item : items) {
          // Items sharing a key overwrite each other, so getItemById returns the last of them.
          // Without stable ids the map stays empty.
          idToItem.put(getKey(item), item);
        }
      }
      // Notify the RecyclerView that the entire data set is stale.
      notifyDataSetChanged();
    }
  }

  /**
   * Returns the key value of an item.
   * @param item The item to retrieve the key value for.
   * @return The item's key value.
   */
  public abstract long getKey(T item);

  /**
   * Host that handles long clicks on items.
   */
  public interface ItemActionHost {
  }

  /**
   * Interface for reacting to items being clicked.
   */
  public interface OnItemClickListener {

    /**
     * Called anytime an item is clicked.
     * @param position The item position within the data set.
     * @param key The item key value.
     */
    void onItemClick(int position, long key);
  }

  /**
   * Base view holder for the rows of an {@link ItemListAdapter}.
   * @param <T> The item type.
   * @param <A> The adapter type.
   */
  public static abstract class ItemViewHolder<T, A extends ItemListAdapter<T>>
      extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnFocusChangeListener, View.OnLongClickListener {

    /**
     * The {@link ItemListAdapter} this ViewHolder is associated with.
     */
    public final A adapter;

    /**
     * The root view used in composing this widget's layout.
     */
    public final View itemView;

    /**
     * Creates a new {@link RecyclerView.ViewHolder} associated with an
     * {@link ItemListAdapter} instance. This implementation initializes all required views with
     * ButterKnife.
     * @param adapter    The {@link ItemListAdapter} this view holder is associated with.
     * @param view       The list row view to wrap with this view holder.
     * @param bindOnInit If true {@link #prepareState()} will be called within this method.
     */
    public ItemViewHolder(final A adapter, final View view,
                          final boolean bindOnInit) {
      super(view);
      this.adapter = adapter;
      itemView = view;
      view.setOnClickListener(this);
      view.setOnFocusChangeListener(this);
      view.setOnLongClickListener(this);
      // Binding happens after itemView is assigned, so bound views are ready when prepareState
      // runs below.
      ButterKnife.bind(this, view);

      if (bindOnInit) {
        // This runs inside the superclass constructor, before any subclass field initializers.
        // prepareState must not rely on them.
        prepareState();
      }
    }

    @Override
    public void onClick(final View view) {
      final int position = getAdapterPosition();
      final long key = getItemId();
      // The listener is read at click time, so one set after the holder was created still gets
      // clicks. With none set, the click is ignored.
      final OnItemClickListener listener = adapter.listener;
      if (listener != null) {
        listener.onItemClick(position, key);
      }
    }

    @Override
    public void onFocusChange(final View view, final boolean hasFocus) {
      // Focus alone drives the activated state here. SelectableViewHolder overrides this to keep
      // selected rows activated.
      itemView.setActivated(hasFocus);
    }

    @Override
    public final boolean onLongClick(final View v) {
      // Returns true only when the confirmation dialog is shown. Otherwise false leaves the long
      // click unconsumed.
      final int position = getAdapterPosition();
      final ItemActionHost host = adapter.host;
      if (host != null) {
        // A long click on a history entry offers to undo an enable or disable operation.
        final HistoryFragment fragment = (HistoryFragment) host;
        final FragmentActivity activity = fragment.requireActivity();
        // A position outside the history adapter's list yields null, which skips the dialog.
        final ComponentData entry = fragment.adapter.getItem(position);
        if (entry != null
            && (Operation.Disable.equals(entry.operation) || Operation.Enable.equals(entry.operation))) {
          // Only Enable and Disable get this far, so the reverse is always the other one of the
          // pair.
          final Operation reverseOperation =
              Operation.Disable.equals(entry.operation) ? Operation.Enable : Operation.Disable;
          final ComponentInfo component = new ComponentInfo(entry);
          // The copied component carries the reversed operation, so the confirm observer receives
          // the undo rather than the recorded operation.
          component.operation = reverseOperation;
          final String yes = ResourceUtils.getString(activity, R.string.yes);
          final String no = ResourceUtils.getString(activity, R.string.no);
          // Application entries are named by package, others by component name. The trailing "?"
          // turns the text into a question.
          final String message = AppUtils.formatString(activity, R.string.key_value,
              component.operation.getLabel(activity),
              ComponentType.Application.equals(component.componentType)
                  ? component.packageName : component.componentName) + "?";
          final AlertDialogViewModel viewModel =
              DialogViewModels.obtainViewModel(activity, AlertDialogViewModel.class, 18);
          viewModel.extraFlags = 18;
          viewModel.message = message;
          viewModel.setNegativeText(no);
          // The dialog's positive button shows neutralText and its neutral button positiveText.
          viewModel.neutralText = yes;
          viewModel.positiveText = null;
          // The model is shared by every undo dialog: only this dialog's component may answer.
          viewModel.buttonClicks.removeObservers(fragment.getViewLifecycleOwner());
          viewModel.buttonClicks.observe(fragment.getViewLifecycleOwner(),
              new ClearConfirmListener(activity, component));
          fragment.showDialog(AppUtils.createDialog(viewModel), false);
          return true;
        }
      }
      return false;
    }

    /**
     * Returns the parent {@link Context} associated with this view holder.
     * @return The parent {@link Context}.
     */
    public Context getContext() {
      return itemView.getContext();
    }

    /**
     * Binds the given item to the view holder to be shown.
     * @param item     The item to present.
     * @param position The adapter position of the given item.
     */
    public abstract void bind(T item, int position);

    /**
     * Prepares the view holder to a clean state to be bound to a list item.
     */
    public abstract void prepareState();
  }
}
