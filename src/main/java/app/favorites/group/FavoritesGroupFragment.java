/*
 * Shows the applications of one favorite group in a selectable list and drives the bottom action
 * bar from that selection. onCreateView builds the FabNavBinding, and onViewCreated then reads the
 * group from the arguments, wires the adapter, listeners and recycler view, and observes that
 * group's PackageSet LiveData in the activity-scoped FavoritesGroupViewModel. Selection changes
 * pass through the DelegatingSelectionObserver to SelectionObserver, which publishes the selected
 * entries to the view model and toggles menu items. showProgress and hideProgress switch that
 * observer and the adapter's firstBind flag off and back on, and select-all wraps its loop in the
 * same pair. LoadPackagesTask turns package names into a sorted list of ApplicationEntry objects.
 */
package app.favorites.group;

import android.content.Context;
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
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.selection.SelectionTracker;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.core.async.ContextTask;
import app.lifecycle.ViewModelHost;
import app.base.activity.AppUtils;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.FabNavBinding;
import app.ui.binding2.SingleTextBinding;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.components.entries.ApplicationEntry;
import app.ui.actions.BaseApplicationListFragment;
import app.operation.history.FavoriteGroup;
import app.ui.list.selection.DelegatingSelectionObserver;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Class that represents the UI for viewing, editing and manipulating a favorites group.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class FavoritesGroupFragment
    extends BaseApplicationListFragment {

    /* Action mode listener */
    public final ActionModeCallback actionCallback = new ActionModeCallback();

    /* Adapter for binding applications to RecyclerView */
    public final ComponentEntryAdapter<ApplicationEntry> adapter = new ComponentEntryAdapter<>(true);

    /* Binding for fragment_favorites_group.xml  */
    public FabNavBinding binding;

    /* Lock for thread safety */
    public final Object lock = new Object();

    /* Observer used to perform actions when selected items are changed */
    public final DelegatingSelectionObserver<Long> selectionTrigger =
        new DelegatingSelectionObserver<>(new SelectionObserver());

    /* Task to load application entries from package sets */
    public FavoritesGroupFragment.LoadPackagesTask loadTask;

    /* View model */
    public FavoritesGroupViewModel viewModel;

    // Position-based lookup delegates straight to the adapter, so positions follow the adapter's
    // current item order.
    @Override
    public final ApplicationEntry getEntry(int position) {
        return adapter.getItem(position);
    }

    @Override
    public final ArrayList<ApplicationEntry> getSelectedEntries() {
        return adapter.getSelectedItems();
    }

    // Undoes showProgress, re-enabling the selection observer before firstBind, so later selection
    // changes are delegated again.
    @Override
    public final void hideProgress() {
        selectionTrigger.setEnabled(true);
        adapter.firstBind.set(true);
    }

    // Each required view is looked up in turn, and missingId always holds the ID of the latest lookup.
    // When a view is missing, the exception below names that view's resource, so binding is never
    // left half-built.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment returns the view for the fragment
        // manager to attach.
        View view = inflater.inflate(R.layout.fragment_favorites_group, container, false);
        int missingId = R.id.action_mode_buttons;
        BottomNavigationView bottomNavigationView = view.findViewById(missingId);
        if (bottomNavigationView != null) {
            missingId = R.id.bottom_container;
            LinearLayout bottomContainer = view.findViewById(missingId);
            if (bottomContainer != null) {
                missingId = R.id.button_remove_favorites;
                FloatingActionButton removeFavoritesButton = view.findViewById(missingId);
                if (removeFavoritesButton != null) {
                    missingId = R.id.content_layout;
                    FrameLayout contentFrame = view.findViewById(missingId);
                    if (contentFrame != null) {
                        missingId = R.id.coordinator_layout;
                        CoordinatorLayout coordinatorLayout = view.findViewById(missingId);
                        if (coordinatorLayout != null) {
                            missingId = R.id.empty_text_view_layout;
                            View emptyView = view.findViewById(missingId);
                            if (emptyView != null) {
                                // The same view fills both fields of SingleTextBinding, so the
                                // view with this ID must be a TextView or the cast throws
                                // ClassCastException.
                                SingleTextBinding emptyTextLayout = new SingleTextBinding((TextView) emptyView, (TextView) emptyView);
                                missingId = R.id.recycler_view_layout;
                                View recyclerViewLayout = view.findViewById(missingId);
                                if (recyclerViewLayout != null) {
                                    // As with the text binding, one EmptyRecyclerView fills both
                                    // fields, so this ID must refer to an EmptyRecyclerView.
                                    EmptyRecyclerBinding emptyRecyclerLayout = new EmptyRecyclerBinding((EmptyRecyclerView) recyclerViewLayout, (EmptyRecyclerView) recyclerViewLayout);
                                    // The root is passed twice and cast to ConstraintLayout, so
                                    // the layout's root element must be a ConstraintLayout.
                                    binding = new FabNavBinding((ConstraintLayout) view, bottomNavigationView, bottomContainer, removeFavoritesButton, contentFrame, coordinatorLayout, emptyTextLayout, emptyRecyclerLayout, (ConstraintLayout) view);
                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's ID.
        String resourceName = view.getResources().getResourceName(missingId);
        // The message carries the full resource name from getResourceName, in the form
        // package:id/content_layout when the content frame is the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every resume overwrites the shared view model's callback, so with several group pages
        // the most recently resumed fragment owns it.
        viewModel.actionCallback = actionCallback;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceBundle) {
        super.onViewCreated(view, savedInstanceBundle);
        FragmentActivity activity = requireActivity();

        /* Group from arguments */
        FavoriteGroup group = (FavoriteGroup) AppUtils.getSerializable(getArguments(), "com.dalrimex.appmanager.ui.favorites.extra.GROUP");
        // FavoritesPagerAdapter.createFragment stores the group under this same key; group.id is
        // dereferenced below, so a missing group cannot proceed.
        AppUtils.checkNotNull("com.dalrimex.appmanager.ui.favorites.extra.GROUP", group);

        // The fragment acts as the adapter's listener and as both bottom-bar navigation listeners,
        // and the fab removes the selected entries.
        adapter.listener = this;
        binding.bottomNavigation.setOnNavigationItemReselectedListener(this);
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this);
        binding.fab.setOnClickListener(new RemoveSelectedClickListener(this));
        binding.footer.textView.setText(R.string.no_favorites);
        binding.header.recyclerView.setAdapter(adapter);
        // The footer text, set to the no-favorites string, is handed to the recycler view as its
        // empty view.
        binding.header.recyclerView.setEmptyView(binding.footer.textView);
        binding.header.recyclerView.setHasFixedSize(true);

        /* LayoutManager for RecyclerView */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        binding.header.recyclerView.setLayoutManager(linearLayoutManager);

        // Scoped to the activity, so every group fragment shares one view model and its per-group
        // LiveData map.
        viewModel = ViewModelHost.get(activity, FavoritesGroupViewModel.class);
        LiveData data;
        // The map lookup runs under the view model's lock; the first call for a group ID stores a
        // new LiveData holding an empty PackageSet.
        synchronized (viewModel.lock) {
            data = viewModel.getPackageSets(group.id);
        }
        // Bound to the view lifecycle owner, so the observer is removed when the view is destroyed
        // and cannot reach a stale binding.
        data.observe(getViewLifecycleOwner(), new ApplicationLoadTriggerObserver(this));

        // The selection observer is added only after the tracker is set up on the recycler view
        // that already holds the adapter.
        adapter.setupTracker("FavoritesGroupFragment", binding.header.recyclerView);
        adapter.addObserver(selectionTrigger);
    }

    @Override
    public final void onEntryClicked(ApplicationEntry entry) {
        // A click selects the entry instead of opening it.
        adapter.selectItem(entry);
    }

    @Override
    public final String getLogTag() {
        return "FavoritesGroupFragment";
    }

    @Override
    public final void prepareEntry(ApplicationEntry entry) {
        // Preparing an entry removes it from the selection.
        adapter.deselectItem(entry);
    }

    @Override
    public final void showProgress() {
        // Clears firstBind and disables the selection observer while loading; hideProgress
        // restores both.
        adapter.firstBind.set(false);
        selectionTrigger.setEnabled(false);
    }

    /**
     * Callback for the selection action mode.
     */
    public class ActionModeCallback
        implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Select-all disables the observer and firstBind around the loop, then re-enables
            // them; any other menu item returns false to signal it was not handled.
            if (item.getItemId() == R.id.action_select_all) {
                adapter.firstBind.set(false);
                selectionTrigger.setEnabled(false);
                for (ApplicationEntry entry : adapter.items) {
                    adapter.selectItem(entry);
                }

                selectionTrigger.setEnabled(true);
                adapter.firstBind.set(true);
                return true;
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Publishes the mode to the view model, shows the bottom bar and fab, and returns true
            // so the action mode starts.
            viewModel.actionMode.setValue(mode);
            binding.bottomNavigation.setVisibility(View.VISIBLE);
            binding.fab.setVisibility(View.VISIBLE);
            requireActivity().getMenuInflater().inflate(R.menu.fragment_application_list_action_mode, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Reverses onCreateActionMode: clears the selection, hides the bar and fab, and
            // publishes null as the mode.
            adapter.clearSelection();
            binding.bottomNavigation.setVisibility(View.GONE);
            binding.fab.setVisibility(View.GONE);
            viewModel.actionMode.setValue(null);
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed.
            return false;
        }

    }

    /**
     * Custom AsyncTask that loads ApplicationEntries from PackageSets.
     */
    public static final class LoadPackagesTask
        extends ContextTask<PackageSet, Object, ArrayList<ApplicationEntry>> {

        /**
         * Constructor for LoadPackagesTask.
         *
         * @param context Calling Context.
         */
        public LoadPackagesTask(Context context) {
            super(context);
        }

        /**
         * Gets ApplicationEntries from associated package names.
         *
         * @param sets PackageSets holding the package names.
         * @return Sorted list of the ApplicationEntries found for the package names.
         */
        @Override
        public final ArrayList<ApplicationEntry> doInBackground(final PackageSet[] sets) {
            // Duplicates across sets are kept: sets ["a", ""] and ["a", "x"] with "x" unknown to
            // the watcher yield two entries for "a".
            ArrayList<ApplicationEntry> entries = new ArrayList<ApplicationEntry>();
            // A set count of zero skips the loop, and the empty list is still sorted and returned.
            if (AppUtils.size(sets) > 0) {
                for (PackageSet set : sets) {
                    for (String packageName : set) {
                        // Null or empty package names are skipped.
                        if (AppUtils.isNullOrEmpty(packageName)) {
                            continue;
                        }

                        /* Entry for the current package */
                        ApplicationEntry component = ApplicationWatcher.getInstance()
                            .getApplication(packageName);
                        // Packages the ApplicationWatcher returns nothing for are skipped.
                        if (component == null) {
                            continue;
                        }

                        entries.add(component);
                    }
                }
            }

            // Sorted by ApplicationEntry's natural ordering, which Collections.sort requires it to
            // provide.
            Collections.sort(entries);
            return entries;
        }
    }

    /**
     * Observer for changes in selected application items.
     */
    public class SelectionObserver
        extends SelectionTracker.SelectionObserver<Long> {

        /* Publishes the selection and updates the action buttons for it */
        @Override
        public void onSelectionChanged() {
            // The selection is published first, and getSelectedItems is called again below for the
            // flags.
            viewModel.selectedApps.setValue(adapter.getSelectedItems());

            /* Current selected ApplicationEntries */
            ArrayList<ApplicationEntry> selectedApps = adapter.getSelectedItems();

            /* True if items are currently selected */
            boolean showActionButtons = AppUtils.size(selectedApps) > 0;

            /* True if selected items contain enabled packages */
            boolean hasEnabled = false;

            /* True if selected items contain disabled packages */
            boolean hasDisabled = false;

            // Null entries are ignored, and the loop stops once both flags are set; with an
            // enabled then a disabled entry it ends after the second.
            for (ApplicationEntry application : selectedApps) {
                if (application == null) continue;
                if (!hasEnabled && application.isEnabled()) {
                    hasEnabled = true;
                }

                if (!hasDisabled && !application.isEnabled()) {
                    hasDisabled = true;
                }

                if (hasEnabled && hasDisabled) {
                    break;
                }
            }

            // For two selected entries that are both enabled, clear data, disable, export and
            // uninstall are toggled on and enable off.
            BottomNavigationView navigationView = binding.bottomNavigation;
            AppUtils.toggleMenuItem(navigationView, R.id.action_clear_data, showActionButtons);
            AppUtils.toggleMenuItem(navigationView, R.id.action_disable, hasEnabled);
            AppUtils.toggleMenuItem(navigationView, R.id.action_enable, hasDisabled);
            AppUtils.toggleMenuItem(navigationView, R.id.action_export, showActionButtons);
            AppUtils.toggleMenuItem(navigationView, R.id.action_uninstall, showActionButtons);
        }

    }

}
