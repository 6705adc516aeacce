/*
 * Lists the installed applications from ApplicationListViewModel, whose filteredApplications feeds
 * a selection-tracking adapter. Search text goes to applyNameFilter, and the filter button opens
 * the filter screen with the current filter; the filter comes back through this destination's
 * saved state. Selection changes drive updateToolbar, which shows the bottom bar and the
 * add-favourites button only while rows are selected. showProgress and hideProgress pause and
 * resume those updates around a batch. The import menu item opens a JSON picker whose Uri goes to
 * ImportUriListener.
 */
package com.dalrimex.appmanager.ui.application.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import java.util.ArrayList;

import app.base.activity.AppUtils;
import app.components.entries.ApplicationEntry;
import app.core.text.SimpleTextWatcher;
import app.dialog.progress.ProgressViewModel;
import app.documents.contract.OpenJsonDocumentContract;
import app.lifecycle.ViewModelHost;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.ui.actions.BaseApplicationListFragment;
import app.ui.binding2.ApplicationListBinding;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.SingleTextBinding;
import app.ui.list.bindings.AddFavoritesClickListener;
import app.ui.list.bindings.AppListObserver;
import app.ui.list.bindings.ApplicationListViewModel;
import app.ui.list.bindings.ClearSearchObserver;
import app.ui.list.bindings.FilterAction;
import app.ui.list.bindings.FilterObserver;
import app.ui.list.bindings.ImportUriListener;
import app.ui.list.bindings.ListUpdatedObserver;
import app.ui.list.bindings.SearchTextObserver;
import app.ui.list.selection.DelegatingSelectionObserver;
import app.ui.main.AppListViewModel;

/**
 The main screen's list of the installed applications: searched by name, filtered through the filter screen,
 selected by long press and taps for the bulk actions of its bottom bar, exported and imported
 */
public class ApplicationListFragment extends BaseApplicationListFragment{

    /**
     * The same adapter serves the list, the tracker and every query about selected entries below.
     */
    public final ComponentEntryAdapter<ApplicationEntry> applicationsAdapter = new ComponentEntryAdapter<>(true);

    /**
     Passes the selection changes on to {@link #updateToolbar()}; held back while a batch of rows is selected
     */
    public final DelegatingSelectionObserver<Long> selectionObserver = new DelegatingSelectionObserver<>(new SelectionTracker.SelectionObserver<Long>(){
        @Override
        public void onSelectionChanged(){
            // Recomputes the whole toolbar from the current selection on each change.
            updateToolbar();
        }
    });

    /**
     * Registered while the fragment is being constructed, because result launchers must be
     * registered before the fragment is created.
     */
    public final ActivityResultLauncher<Void> importLauncher = registerForActivityResult(new OpenJsonDocumentContract(), new ImportUriListener(this));

    /**
     * Scoped to this fragment and set in onCreate, before any view exists.
     */
    public ApplicationListViewModel viewModel;

    public ApplicationListBinding binding;

    /**
     The progress dialog of an import
     */
    public ProgressViewModel progressViewModel;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Must be set before the filter observer below can deliver a filter into it.
        viewModel = ViewModelHost.get(this, ApplicationListViewModel.class);
        // The filter screen hands its filter back through this destination's saved state; observed for the
        // fragment's life, so each filter arrives once
        getNavController().getBackStackEntry(R.id.application_list_fragment).getSavedStateHandle()
                .<com.dalrimex.appmanager.ui.application.filter.models.ApplicationFilter>getLiveData("APPLICATION_FILTER")
                .observe(this, new FilterObserver(this));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState){
        final View view = inflater.inflate(R.layout.fragment_application_list, container, false);
        final EmptyRecyclerView recyclerView = view.findViewById(R.id.recycler_view_layout);
        // binding.header holds the recycler view and binding.footer holds the empty text view; the
        // rest of the class reaches the views only through these two.
        binding = new ApplicationListBinding((CoordinatorLayout)view, view.findViewById(R.id.search_field),
                view.findViewById(R.id.button_filter), view.findViewById(R.id.filter_indicator), view.findViewById(R.id.text_view_label),
                new EmptyRecyclerBinding(recyclerView, recyclerView), new SingleTextBinding(view.findViewById(R.id.empty_text_view_layout), view.findViewById(R.id.empty_text_view_layout)),
                view.findViewById(R.id.action_mode_buttons), view.findViewById(R.id.button_add_favorites));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = requireActivity();

        // Row taps and selection callbacks reach this fragment's listener methods.
        applicationsAdapter.listener = this;
        binding.header.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        binding.header.recyclerView.setAdapter(applicationsAdapter);
        // The empty text takes the list's place while no application passes; updateEmptyView
        // chooses its wording.
        binding.header.recyclerView.setEmptyView(binding.footer.textView);
        applicationsAdapter.setupTracker(getLogTag(), binding.header.recyclerView);
        applicationsAdapter.addObserver(selectionObserver);

        binding.bottomNavigation.setOnNavigationItemSelectedListener(this);
        binding.bottomNavigation.setOnNavigationItemReselectedListener(this);
        binding.fab.setOnClickListener(new AddFavoritesClickListener(this));
        // The filter screen starts from the view model's current filter and returns its result
        // through the saved-state key observed in onCreate.
        binding.filterButton.setOnClickListener(button -> getNavController().navigate(new FilterAction(viewModel.filter, null)));
        binding.searchInput.getEditText().addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(final CharSequence text, final int start, final int before, final int count){
                // Runs on every keystroke, so each change filters the list again at once.
                viewModel.applyNameFilter(AppUtils.asString(text));
            }
        });

        viewModel.filteredApplications.observe(getViewLifecycleOwner(), new ListUpdatedObserver(this));
        viewModel.nameFilter.observe(getViewLifecycleOwner(), new SearchTextObserver(this));
        // The loading state also decides the empty text in updateEmptyView.
        ApplicationWatcher.getLoadingState().observe(getViewLifecycleOwner(), new ClearSearchObserver(this));
        // The list of applications comes from the activity-scoped model, shared with other screens
        // of the activity.
        ViewModelHost.get(activity, AppListViewModel.class).items.observe(getViewLifecycleOwner(), new AppListObserver(this));
        // Runs once here so the bars match the selection as soon as the view exists, hidden when
        // none is selected.
        updateToolbar();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull final Menu menu, @NonNull final MenuInflater inflater){
        inflater.inflate(R.menu.fragment_application_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item){
        if(item.getItemId() == R.id.action_import){
            // The open-document contract takes no input, so null is passed.
            importLauncher.launch(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     Holds back the selection changes while rows are selected one by one
     */
    public void beginSelection(){
        // Turns off the adapter's firstBind flag and the observer together; endSelection turns
        // both back on, observer first.
        applicationsAdapter.firstBind.set(false);
        selectionObserver.setEnabled(false);
    }

    public void endSelection(){
        selectionObserver.setEnabled(true);
        applicationsAdapter.firstBind.set(true);
    }

    /**
     Shows the bottom bar and the add-favorites button while rows are selected, with the actions that fit them:
     disable while one is enabled, enable while one is disabled
     */
    public void updateToolbar(){
        // The selection is read fresh from the adapter each time.
        final ArrayList<ApplicationEntry> selected = getSelectedEntries();
        boolean anyEnabled = false;
        boolean anyDisabled = false;
        for(final ApplicationEntry entry : selected){
            // A mixed selection sets both flags. For example, two enabled entries and one disabled
            // entry show both the disable and the enable action.
            anyEnabled |= entry.isEnabled();
            anyDisabled |= !entry.isEnabled();
        }
        // An empty selection hides both bars, whatever the flags.
        final boolean visible = !selected.isEmpty();
        binding.bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.fab.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppUtils.toggleMenuItem(binding.bottomNavigation, R.id.action_disable, anyEnabled);
        AppUtils.toggleMenuItem(binding.bottomNavigation, R.id.action_enable, anyDisabled);
    }

    /**
     The list's empty text: loading while the applications load, else that none passes
     */
    public void updateEmptyView(){
        // A null loading state counts as not loading, so the text then reads as no applications.
        binding.footer.textView.setText(Boolean.TRUE.equals(ApplicationWatcher.getLoadingState().getValue())
                ? R.string.loading_applications : R.string.no_applications);
    }

    @Override
    public void prepareEntry(final ApplicationEntry entry){
        // Drops the entry from the adapter's selection.
        applicationsAdapter.deselectItem(entry);
    }

    @Override
    public ApplicationEntry getEntry(final int position){
        return applicationsAdapter.getItem(position);
    }

    @Override
    public ArrayList<ApplicationEntry> getSelectedEntries(){
        return applicationsAdapter.getSelectedItems();
    }

    @Override
    public void showProgress(){
        // Progress of a batch pauses the toolbar updates, and hideProgress resumes them.
        beginSelection();
    }

    @Override
    public void hideProgress(){
        // Pairs with showProgress, so every begin is matched by an end.
        endSelection();
    }

    /**
     A tap while rows are selected has already been toggled by the selection tracker
     */
    @Override
    public void onEntryClicked(final ApplicationEntry entry){
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "ApplicationListFragment";
    }
}
