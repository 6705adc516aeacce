package app.manager.repository.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.selection.SelectableListAdapter;
import app.base.activity.AppUtils;
import app.ui.binding2.ComponentPairBinding;
import app.ui.binding2.StatusIconsBinding;
import app.components.entries.ComponentEntry;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.widgets.ComponentEntryView;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ComponentEntry Adapter for attaching to a RecyclerView
 */
public class ComponentEntryAdapter<T extends ComponentEntry<?>> extends SelectableListAdapter<T> {

    /**
     * Flag allowing the selection animation on bind
     */
    public final AtomicBoolean firstBind = new AtomicBoolean(true);

    /**
     * Position of last selected index
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    /**
     * True to show component icons, false to hide
     */
    public final boolean showIcons;

    /**
     * The SelectionPredicate to handle item selection
     */
    public final SelectableListAdapter<T>.AdapterSelectionPredicate selectionPredicate;

    /**
     * Constructor
     *
     * @param showIcons  True to show component icons, false to hide
     */
    public ComponentEntryAdapter(final boolean showIcons) {
        super();

        // Selection keys are item ids from getKey, so ids must stay stable across updates.
        setHasStableIds(true);

        this.showIcons = showIcons;
        // The selection predicate is built with the same showIcons flag as the adapter.
        selectionPredicate = new AdapterSelectionPredicate(showIcons);
    }

    /**
     * Creates a SelectableViewHolder
     *
     * @param parent  the parent ViewGroup to attach to
     * @param type    Type not used
     * @return The created EntryViewHolder
     */
    @Override
    public EntryViewHolder onCreateSelectableViewHolder(final ViewGroup parent, final int type) {
        return createEntryHolder(parent);
    }

    /**
     * Clears any view selections
     */
    public void clearSelection() {
        // The tracker is null until setupTracker runs, and then clearing does nothing.
        if (tracker != null) {
            tracker.clearSelection();
        }
    }

    /**
     * Creates an EntryViewHolder
     *
     * @param parent  the parent ViewGroup to attach to
     * @return The created EntryViewHolder
     */
    public EntryViewHolder createEntryHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_component_entry, parent, false);

        Objects.requireNonNull(view, "rootView");

        // The layout's root view must be a ComponentEntryView, or this cast throws.
        final ComponentEntryView entryView = (ComponentEntryView) view;

        // The same view serves as both halves of the pair.
        return new EntryViewHolder(this, new ComponentPairBinding(entryView, entryView));
    }

    /**
     * Creates a ViewHolder
     *
     * @param parent  the parent ViewGroup to attach to
     * @param type    Type not used
     * @return The created ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int type) {
        return createEntryHolder(parent);
    }

    /**
     * Gets the key of an item
     *
     * @param item  ComponentEntry item
     * @return the key
     */
    @Override
    public long getKey(final T item) {
        // The key is the entry's hashCode widened to long. Entries with equal hash codes share one
        // selection key.
        return item.hashCode();
    }

    /**
     * Gets the AdapterSelectionPredicate
     *
     * @return The SelectionPredicate
     */
    @Override
    public SelectionTracker.SelectionPredicate<Long> getSelectionPredicate() { return selectionPredicate; }

    /**
     * Sets up a new tracker for a particular view
     *
     * @param selectionId  an identifier that uniquely identifies this selection.
     * @param recyclerView the view for this selection.
     */
    @Override
    public void setupTracker(final String selectionId, final RecyclerView recyclerView) {
        super.setupTracker(selectionId, recyclerView);

        getTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {
            /**
             * True if more than one item was selected at the last selection change
             */
            public boolean hadMultipleSelection = false;

            /**
             * Remembers the position of the item whose state changed
             */
            @Override
            public void onItemStateChanged(final Long key, final boolean selected) {
                final ComponentEntryAdapter<T> adapter = ComponentEntryAdapter.this;

                // The position is recorded for both selection and deselection. bind animates only
                // the row at this position.
                adapter.selectedPosition = adapter.getPositionById(key);
            }

            /**
             * Resets the remembered position after a multiple selection was cleared
             */
            @Override
            public void onSelectionChanged() {
                final int selected = ComponentEntryAdapter.this.getSelectedItems().size();

                // The remembered position is dropped only when the selection goes from several
                // items to none. Going from one item to none keeps it, so that row still animates
                // its deselection.
                if (selected <= 0 && hadMultipleSelection) {
                    ComponentEntryAdapter.this.selectedPosition = RecyclerView.NO_POSITION;
                }

                // This records the current count so the next change can tell whether a
                // multi-selection was just cleared.
                hadMultipleSelection = selected > 1;
            }
        });
    }

    /**
     * EntryViewHolder for displaying ComponentEntry data
     */
    public class EntryViewHolder extends SelectableViewHolder<T, ComponentEntryAdapter<T>> {

        /**
         * View binding instance for this holder
         */
        public final ComponentPairBinding binding;

        /**
         * Constructor
         *
         * @param adapter      the adapter that owns this holder
         * @param viewBinding  the backing ViewBinding
         */
        public EntryViewHolder(final ComponentEntryAdapter<T> adapter, final ComponentPairBinding viewBinding) {
            super(adapter, viewBinding.first, false);

            binding = viewBinding;

            // The icon click listener is attached only when icons are shown.
            if (this.adapter.showIcons) {
                binding.second.setOnIconClickListener(new ComponentIconClickListener(this));
            }

            // A new holder starts with reset views.
            prepareState();
        }

        /**
         * Binds the entry and shows the selection state, animated if this item was just selected
         *
         * @param entry     the ComponentEntry to show
         * @param position  the adapter position
         */
        @Override
        public void bind(final T entry, final int position) {
            // The activated state mirrors the selection so the row's background follows it.
            itemView.setActivated(isSelected());

            binding.second.setComponentEntry(entry);

            final ComponentEntryView entryView = binding.second;
            final boolean selected = isSelected();
            // Only the row whose position equals selectedPosition animates, and only while firstBind is
            // true. Every other row snaps straight to its alphas.
            final boolean animate = adapter.firstBind.get() && adapter.selectedPosition == getAdapterPosition();

            if (selected) {
                if (animate) {
                    final Context context = entryView.getContext();
                    final StatusIconsBinding icons = entryView.views;
                    AppUtils.crossFade(context, icons.iconFirst, icons.iconSecond, false);
                } else {
                    entryView.views.iconFirst.setAlpha(1.0F);
                    entryView.views.iconSecond.setAlpha(0.0F);
                }
            } else if (animate) {
                final Context context = entryView.getContext();
                final StatusIconsBinding icons = entryView.views;
                AppUtils.crossFade(context, icons.iconFirst, icons.iconSecond, true);
            } else {
                entryView.views.iconFirst.setAlpha(0.0F);
                entryView.views.iconSecond.setAlpha(1.0F);
            }

            // The position is cleared after one bind. A later rebind of this row, such as after
            // scrolling, sets the alphas without animating.
            if (adapter.selectedPosition == getAdapterPosition()) {
                adapter.selectedPosition = RecyclerView.NO_POSITION;
            }
        }

        /**
         * Resets the entry view
         */
        @Override
        public void prepareState() {
            binding.second.resetViews();
        }
    }
}
