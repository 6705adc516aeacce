package app.ui.list.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import b.u.b.a0;
import b.u.b.c0;
import b.u.b.e0;
import b.u.b.g0;
import b.u.b.g_2;
import b.u.b.h_2;
import b.u.b.i0;
import b.u.b.i_2;
import b.u.b.j0;
import b.u.b.k0;
import b.u.b.k_2;
import b.u.b.l;
import b.u.b.l0;
import b.u.b.m;
import b.u.b.m0;
import b.u.b.n0;
import b.u.b.p;
import b.u.b.p0;
import b.u.b.q;
import b.u.b.r;
import b.u.b.r0;
import b.u.b.t;
import b.u.b.u;
import b.u.b.w;
import b.u.b.y;
import b.u.b.z;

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
  public m0<Long> tracker;

  /**
   * Throws rather than returning null, so observers can only be added after setupTracker.
   */
  public final m0<Long> getTracker() {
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
    tracker.j(key);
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
  public RecyclerView.b0 j(final ViewGroup parent, final int viewType) {
    return createViewHolder(parent, viewType);
  }

  public void addObserver(m0.b_2<Long> observer) {
    getTracker().a(observer);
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
    tracker.f(key);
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
      final Set<Long> provisionalKeys = new LinkedHashSet<>();
      final g0 state = ((h_2) tracker).a;
      selectedKeys.clear();
      // Copying into a LinkedHashSet keeps the tracker's key order in the result. It also keeps
      // the deselection below from touching the set being iterated.
      selectedKeys.addAll(state.b);
      provisionalKeys.clear();
      provisionalKeys.addAll(state.c);
      for (final Long key : selectedKeys) {
        if (key == null) {
          continue;
        }
        // With b_4 false, getItemById is always null. Every selected key is then treated as stale
        // and deselected, and the result is empty.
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
        tracker.f(id);
      }
      return result;
    }
  }

  /**
   * Holders must be SelectableViewHolder, because AdapterItemDetailsLookup ignores any other
   * holder type.
   */
  public abstract SelectableViewHolder<T, ? extends SelectableListAdapter<T>>
  createViewHolder(final ViewGroup parent, final int viewType);

  public m0.c_2<Long> getSelectionPredicate() {
    return DEFAULT_PREDICATE;
  }

  /**
   * Determines if this adapter has a valid selection applied.
   * @return true if there is currently a valid selection.
   */
  public boolean hasSelection() {
    // False before setupTracker has run.
    return (tracker != null) && tracker.g();
  }

  /**
   * Creates the selection tracker for the given {@link RecyclerView}, unless one already exists.
   * @param id           The selection id.
   * @param recyclerView The view whose items are selected.
   */
  public void setupTracker(final String id, final RecyclerView recyclerView) {
    // Runs only once. Later calls, even with another id or RecyclerView, keep the first tracker.
    if (tracker == null) {
      // Keys come from f, so with b_4 false every position maps to -1.
      final u keyProvider = new AdapterItemKeyProvider(this);
      final t detailsLookup = new AdapterItemDetailsLookup(recyclerView);
      final n0.a_2 storage = new n0.a_2();

      final m0.a_2 builder = new m0.a_2<>(id, recyclerView, keyProvider, detailsLookup, storage);
      final m0.c_2<Long> selectionPredicate = getSelectionPredicate();
      // A selection predicate is required.
      b.i.b.h_2.e(selectionPredicate != null);
      builder.f = selectionPredicate;

      // Assemble the tracker and its input handlers from the builder's configuration.
      final h_2 newTracker = new h_2<>(builder.d, builder.h, selectionPredicate, builder.e);
      final RecyclerView.e_2 trackedAdapter = builder.b_4;
      new l<>(newTracker, builder.h, trackedAdapter, new b.u.b.c_2(builder.a));
      trackedAdapter.a.registerObserver(newTracker.f);
      final r0 scroller = new r0(new r0.a_2(builder.a));
      final q gestureListener = new q<>();
      final GestureDetector gestureDetector = new GestureDetector(builder.c, gestureListener);
      final r gestureHelper = new r(newTracker, builder.f, new r.a_2(builder.a), scroller, builder.g);
      final m touchRouter = new m();
      final p detectorListener = new p(gestureDetector);
      final m fallbackRouter = new m();
      final k_2 resetListener = new k_2();
      final i_2 resetRouter = new i_2(resetListener);
      fallbackRouter.f(1, resetRouter);
      builder.a.q.add(touchRouter);
      builder.a.q.add(detectorListener);
      builder.a.q.add(fallbackRouter);
      final e0 resetManager = new e0<>();
      newTracker.a(resetManager.c);
      touchRouter.f(0, resetManager.b);
      resetManager.a.add(newTracker);
      resetManager.a.add(builder.g.b);
      resetManager.a.add(gestureHelper);
      resetManager.a.add(detectorListener);
      resetManager.a.add(touchRouter);
      resetManager.a.add(fallbackRouter);
      resetManager.a.add(resetListener);
      resetManager.a.add(resetRouter);

      // Fill in default listeners where none were configured.
      final z activationListener = builder.l;
      builder.l = activationListener == null ? new i0(builder) : activationListener;
      final a0 contextListener = builder.k;
      builder.k = contextListener == null ? new j0(builder) : contextListener;
      final y dragListener = builder.m;
      builder.m = dragListener == null ? new k0(builder) : dragListener;

      final p0 touchHandler = new p0<>(newTracker, builder.h, builder.i, builder.f,
          new b.u.b.a_2(gestureHelper), builder.l, builder.k, builder.j, new l0(builder),
          new b.u.b.b_2(resetListener));
      for (final int toolType : builder.p) {
        gestureListener.a.b(toolType, touchHandler);
        touchRouter.f(toolType, gestureHelper);
      }
      final w pointerHandler = new w<>(newTracker, builder.h, builder.i, builder.m, builder.k, builder.j);
      for (final int toolType : builder.q) {
        gestureListener.a.b(toolType, pointerHandler);
      }
      b.u.b.f_2 rangeHelper = null;
      // Both predicates in this file return true from a(), so with them only builder.h.b(0)
      // decides whether a range helper is built. Otherwise c0 below receives null.
      if (builder.h.b(0) && builder.f.a()) {
        final u rangeKeyProvider = builder.h;
        final g_2 rangeHost = new g_2<>(builder.a, builder.o, rangeKeyProvider, builder.f);
        rangeHelper = new b.u.b.f_2<>(rangeHost, scroller, rangeKeyProvider, newTracker,
            builder.n, builder.j, builder.g);
        resetManager.a.add(rangeHelper);
      }
      touchRouter.f(3, new c0(builder.i, builder.l, rangeHelper));
      // Assigned last, so until the build completes the adapter still behaves as untracked.
      tracker = newTracker;
    }
  }

  /**
   * {@link m0.c_2} implementation that allows selecting items that exist in the adapter, as long
   * as {@code selectable} is true.
   */
  public class AdapterSelectionPredicate extends m0.c_2<Long> {

    private final boolean selectable;

    public AdapterSelectionPredicate(final boolean selectable) {
      this.selectable = selectable;
    }

    @Override
    public boolean b(final int position, final boolean nextState) {
      // Selection requires the item to exist now. With b_4 false, c rejects every key.
      return (getItem(position) != null) && selectable;
    }

    @Override
    public boolean c(final Long id, final boolean nextState) {
      return (getItemById(id) != null) && selectable;
    }

    @Override
    public boolean a() {
      // Returning true lets setupTracker build the range helper when builder.h.b(0) also holds.
      return true;
    }
  }

  /**
   * Item details that resolve their position through the adapter.
   * @param <T> The item type.
   * @param <A> The adapter type.
   */
  public static class AdapterItemDetails<T, A extends SelectableListAdapter<T>>
      extends t.a_2<Long> {

    public final A adapter;
    public final long key;

    public AdapterItemDetails(final long key, final A adapter) {
      this.adapter = adapter;
      this.key = key;
    }

    @Override
    public int a() {
      // Resolved on every call, so it follows list changes. Returns -1 once the key is gone or
      // when b_4 is false.
      return adapter.getPositionById(key);
    }

    @Override
    public Long b() {
      return key;
    }
  }

  /**
   * Looks up item details for the view holder under a motion event.
   */
  public static class AdapterItemDetailsLookup extends t<Long> {

    public final RecyclerView recyclerView;

    public AdapterItemDetailsLookup(final RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    @Override
    public t.a_2<Long> a(final MotionEvent event) {
      final View view = recyclerView.C(event.getX(), event.getY());
      if (view != null) {
        final RecyclerView.b0 viewHolder = recyclerView.L(view);
        if (viewHolder instanceof SelectableViewHolder) {
          final SelectableViewHolder<?, ?> vh = (SelectableViewHolder<?, ?>) viewHolder;
          return new AdapterItemDetails<>(vh.f, vh.adapter);
        }
      }
      // Null when no child is under the event or its holder is not a SelectableViewHolder.
      return null;
    }
  }

  /**
   * Provides item keys through the adapter's item ids.
   */
  public static class AdapterItemKeyProvider extends u {

    public final SelectableListAdapter<?> adapter;

    public AdapterItemKeyProvider(final SelectableListAdapter<?> adapter) {
      super(0);
      this.adapter = adapter;
    }

    @Override
    public Object a(final int position) {
      // The key is -1 when b_4 is false or the position is out of range.
      return adapter.f(position);
    }
  }

  public static class DefaultSelectionPredicate extends m0.c_2<Long> {

    @Override
    public boolean a() {
      return true;
    }

    @Override
    public boolean b(final int position, final boolean isActive) {
      return true;
    }

    @Override
    public boolean c(final Long key, final boolean isActive) {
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
     * Creates a new {@link RecyclerView.b0} associated with an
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
      final m0<Long> tracker = adapter.tracker;
      // False before setupTracker has run.
      return (tracker != null) && tracker.i(f);
    }
  }
}
