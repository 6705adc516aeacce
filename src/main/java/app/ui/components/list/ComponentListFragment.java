/*
 * Shared base for multi-select lists of app components. onCreateView binds the layout and sets up
 * the bottom action bar. onViewCreated then attaches the adapter, the selection tracker and an
 * observer on the LiveData that each subclass supplies. Selection changes pass through
 * selectionLock to SelectionStateUpdater, which publishes the selection to the shared
 * ApplicationDetailsViewModel and toggles the enable and disable buttons. ActionModeCallback shows
 * the bottom bar while action mode is active, and clears the selection and publishes null when it
 * ends.
 */
package app.ui.components.list;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.activity.AppUtils;
import app.lifecycle.ViewModelHost;
import app.manager.repository.ComponentOperationTaskFactory;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.ui.actions.BaseOperationFragment;
import app.ui.application.details.observers.ApplicationDetailsViewModel;
import app.ui.binding2.BottomNavContainerBinding;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.SingleTextBinding;
import app.ui.list.selection.DelegatingSelectionObserver;
import app.components.entries.ComponentEntry;
import app.components.entries.ComponentInfo;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Objects;

public abstract class ComponentListFragment<T extends ComponentEntry<?>>
        extends BaseOperationFragment<T> {

    /**
     * A single instance is handed to the view model on each onResume.
     */
    public final ActionModeCallback actionModeCallback = new ActionModeCallback();

    public final ComponentEntryAdapter<T> adapter =
            new ComponentEntryAdapter<>(true);

    /**
     * Wraps SelectionStateUpdater so its callbacks can be switched off during progress and during
     * select-all. Each time it is switched off, it is switched back on afterwards.
     */
    public final DelegatingSelectionObserver<Long> selectionLock =
            new DelegatingSelectionObserver<>(new SelectionStateUpdater());

    /**
     * Set in onViewCreated. Callers should go through getViewModel, which throws until then,
     * although the inner classes read this field directly.
     */
    public ApplicationDetailsViewModel viewModel;

    /**
     * Set at the end of a successful onCreateView and null before that.
     */
    public BottomNavContainerBinding binding;

    @Override
    public void prepareEntry(T entry) {
        // Removing the entry from the adapter's selection also updates what SelectionStateUpdater
        // publishes while the entry is being processed.
        this.adapter.deselectItem(entry);
    }

    @Override
    public T getEntry(int position) {
        return this.adapter.getItem(position);
    }

    @Override
    public ArrayList<T> getSelectedEntries() {
        return this.adapter.getSelectedItems();
    }

    @Override
    public void showProgress() {
        // While progress is shown, firstBind is cleared and selection callbacks are muted.
        // hideProgress undoes both steps in reverse order.
        this.adapter.firstBind.set(false);
        this.selectionLock.setEnabled(false);
    }

    @Override
    public void hideProgress() {
        this.selectionLock.setEnabled(true);
        this.adapter.firstBind.set(true);
    }

    /**
     * Subclasses return a view-model field. They may only be called after onViewCreated has set
     * the view model.
     */
    public abstract LiveData<ArrayList<T>> getItemsLiveData();

    /**
     * Selects the icons for the disable and enable menu items.
     */
    public abstract ComponentType getComponentType();

    /**
     * String resource for the footer that the empty view shows.
     */
    public abstract int getEmptyTextResId();

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, which adds the returned root
        // itself.
        View view = inflater.inflate(R.layout.fragment_component_list, container, false);
        // Bind the layout's views; the id of the first missing one is reported below
        int missingId = R.id.action_mode_buttons;
        BottomNavigationView actionModeButtons = view.findViewById(R.id.action_mode_buttons);
        if (actionModeButtons != null) {
            missingId = R.id.bottom_container;
            LinearLayout bottomContainer = view.findViewById(R.id.bottom_container);
            if (bottomContainer != null) {
                missingId = R.id.content_layout;
                FrameLayout contentLayout = view.findViewById(R.id.content_layout);
                if (contentLayout != null) {
                    missingId = R.id.coordinator_layout;
                    CoordinatorLayout coordinatorLayout = view.findViewById(R.id.coordinator_layout);
                    if (coordinatorLayout != null) {
                        missingId = R.id.empty_text_view_layout;
                        View emptyTextLayout = view.findViewById(R.id.empty_text_view_layout);
                        if (emptyTextLayout != null) {
                            // The empty-text layout is itself the TextView, so the same view fills
                            // both slots of its binding.
                            TextView emptyTextView = (TextView) emptyTextLayout;
                            SingleTextBinding emptyTextBinding = new SingleTextBinding(emptyTextView, emptyTextView);
                            // The inflated root is cast to ConstraintLayout and fills both root
                            // slots of the binding.
                            ConstraintLayout root = (ConstraintLayout) view;
                            missingId = R.id.recycler_view_layout;
                            View recyclerLayout = view.findViewById(R.id.recycler_view_layout);
                            if (recyclerLayout != null) {
                                // The recycler layout is itself the EmptyRecyclerView, which fills
                                // both slots of its binding.
                                EmptyRecyclerView recyclerView = (EmptyRecyclerView) recyclerLayout;
                                EmptyRecyclerBinding recyclerBinding = new EmptyRecyclerBinding(recyclerView, recyclerView);
                                this.binding = new BottomNavContainerBinding(root, actionModeButtons, bottomContainer,
                                        contentLayout, coordinatorLayout, emptyTextBinding, root, recyclerBinding);

                                // The fragment handles both reselect and select events from the
                                // bottom navigation.
                                actionModeButtons.setOnNavigationItemReselectedListener(this);
                                this.binding.bottomNavigation.setOnNavigationItemSelectedListener(this);
                                // The footer is given its empty text once, here. onViewCreated
                                // later makes it the recycler's empty view.
                                this.binding.footer.textView.setText(this.getEmptyTextResId());

                                Menu menu = this.binding.bottomNavigation.getMenu();
                                MenuItem disable = menu.findItem(R.id.action_disable);
                                MenuItem enable = menu.findItem(R.id.action_enable);
                                // A menu item absent from the menu is skipped. The component type
                                // supplies the icon, with false for disable and true for enable.
                                if (disable != null) {
                                    disable.setIcon(this.getComponentType().getIcon(false));
                                }
                                if (enable != null) {
                                    enable.setIcon(this.getComponentType().getIcon(true));
                                }
                                return this.binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. missingId then names the first missing view; for
        // example, if coordinator_layout is absent, the message names coordinator_layout.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback is reassigned on every resume, so the view model always holds the callback
        // of the list resumed most recently.
        this.getViewModel().actionModeCallback = this.actionModeCallback;
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = this.requireActivity();
        // This must happen before getItemsLiveData is called below, because getViewModel throws
        // until the field is set.
        this.viewModel = ViewModelHost.get(activity, ApplicationDetailsViewModel.class);

        this.binding.header.recyclerView.setAdapter(this.adapter);
        // When the adapter has no items, the recycler shows the footer text instead.
        this.binding.header.recyclerView.setEmptyView(this.binding.footer.textView);
        this.binding.header.recyclerView.setHasFixedSize(true);
        this.binding.header.recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // The tracker is set up on the recycler before the selection observer is added and before
        // any items are observed.
        this.adapter.setupTracker(this.getLogTag(), this.binding.header.recyclerView);
        this.adapter.addObserver(this.selectionLock);
        this.adapter.listener = this;

        // Observing with the view lifecycle owner stops item updates once the view is destroyed,
        // and a new view observes again.
        this.getItemsLiveData().observe(this.getViewLifecycleOwner(), new ComponentListObserver(this));
    }

    @Override
    public void onEntryClicked(T entry) {
        // A click adds the entry to the selection rather than acting on it.
        this.adapter.selectItem(entry);
    }

    @Override
    public void startOperations(ArrayList<ComponentInfo> componentInfo) {
        // When AppUtils.size reports zero, the method returns at once and leaves action mode as it
        // is.
        int count = AppUtils.size(componentInfo);
        if (count <= 0) {
            return;
        }
        // Action mode is ended before the service starts, which runs onDestroyActionMode and
        // clears the selection.
        this.getViewModel().finishActionMode();
        // The service receives its own list, built from the caller's list at this point.
        ArrayList components = new ArrayList<>(componentInfo);
        Objects.requireNonNull(ComponentOperationTaskFactory.getInstance());
        count = AppUtils.size(components);
        if (count > 0) {
            ComponentOperationService.start(this.requireContext(), components);
        }
    }

    public final ApplicationDetailsViewModel getViewModel() {
        // Guards every call made before onViewCreated has assigned the view model.
        if (this.viewModel == null) {
            throw new IllegalStateException("ViewModel has not been initialized");
        }
        return this.viewModel;
    }

    /**
     * Runs on each selection change that selectionLock lets through. It publishes the selected
     * items to the view model and decides which of the disable and enable buttons apply.
     */
    public class SelectionStateUpdater extends SelectionTracker.SelectionObserver<Long> {
        public SelectionStateUpdater() {
            super();
        }

        @Override
        public void onSelectionChanged() {
            ArrayList<T> selectedItems = ComponentListFragment.this.adapter.getSelectedItems();
            ComponentListFragment.this.viewModel.selectionData.setValue(selectedItems);

            Menu menu = ComponentListFragment.this.binding.bottomNavigation.getMenu();
            MenuItem disable = menu.findItem(R.id.action_disable);
            MenuItem enable = menu.findItem(R.id.action_enable);

            // Worked example: a selection of [enabled, disabled] sets both flags and breaks after
            // the second entry, so both buttons are enabled. A selection holding only enabled
            // entries turns disable on and enable off.
            boolean hasEnabled = false;
            boolean hasDisabled = false;
            for (T entry : selectedItems) {
                // Null entries are skipped and count as neither enabled nor disabled.
                if (entry == null) {
                    continue;
                }
                if (!hasEnabled && entry.isEnabled()) {
                    hasEnabled = true;
                }
                if (!hasDisabled && !entry.isEnabled()) {
                    hasDisabled = true;
                }
                if (hasEnabled && hasDisabled) {
                    break;
                }
            }
            // setEnabled is called only when the state actually changes. With an empty selection,
            // both buttons end up disabled.
            if (disable != null && disable.isEnabled() != hasEnabled) {
                disable.setEnabled(hasEnabled);
            }
            if (enable != null && enable.isEnabled() != hasDisabled) {
                enable.setEnabled(hasDisabled);
            }
        }
    }

    public class ActionModeCallback
            implements ActionMode.Callback {

        public ActionModeCallback() {
            super();
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The bottom bar is shown and the mode is published before the action-mode menu is
            // inflated.
            ComponentListFragment.this.binding.bottomNavigation.setVisibility(View.VISIBLE);
            ComponentListFragment.this.viewModel.actionModeData.setValue(mode);
            ComponentListFragment.this
                    .requireActivity()
                    .getMenuInflater()
                    .inflate(R.menu.fragment_component_list_action_mode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_select_all) {
                // Callbacks are muted during the loop so SelectionStateUpdater does not run once
                // per item. They are turned back on once every item has been selected.
                ComponentListFragment.this.adapter.firstBind.set(false);
                ComponentListFragment.this.selectionLock.setEnabled(false);
                for (T entry : ComponentListFragment.this.adapter.items) {
                    ComponentListFragment.this.adapter.selectItem(entry);
                }
                ComponentListFragment.this.selectionLock.setEnabled(true);
                ComponentListFragment.this.adapter.firstBind.set(true);
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending action mode drops the whole selection, hides the bottom bar and publishes a
            // null mode, which lets observers such as the pager lock react.
            ComponentListFragment.this.adapter.clearSelection();
            ComponentListFragment.this.binding.bottomNavigation.setVisibility(View.GONE);
            ComponentListFragment.this.viewModel.actionModeData.setValue(null);
        }
    }
}
