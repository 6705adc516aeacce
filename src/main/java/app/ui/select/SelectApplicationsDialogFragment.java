package app.ui.select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.selection.SelectionTracker;

import app.base.activity.AppUtils;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.SearchBarBinding;
import app.ui.binding2.SingleTextBinding;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.components.entries.ApplicationEntry;
import app.dialog.BaseDialogFragment;
import app.ui.list.ItemListAdapter;
import app.core.text.SimpleTextWatcher;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.dalrimex.view.Button;
import com.dalrimex.widgets.ClearFocusEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

/**
 * The {@code SelectApplicationsDialogFragment} is used for displaying a dialog that lists a
 * group of application {@link ApplicationEntry ApplicationEntries}, which may be selected
 * and published through the view model.
 */
public final class SelectApplicationsDialogFragment
    extends BaseDialogFragment<SelectApplicationsViewModel>
    implements TextView.OnEditorActionListener,
               ItemListAdapter.OnItemClickListener {

    public static final int DEFAULT_INDEX = 0;

    /** An adapter for displaying the found {@link ApplicationEntry ApplicationEntries}. */
    public ComponentEntryAdapter<ApplicationEntry> applicationsAdapter;

    public SearchBarBinding binding;

    /** Used for hiding the keyboard when the user submits the name filter. */
    public InputMethodManager inputMethodManager;

    /**
     * The adapter is created first because the observers registered at the end write into it.
     * Lookups run in nested order and set missingId before each one, so the thrown exception names
     * the first absent view. The selection tracker is set up only after the recycler has its
     * adapter and layout manager.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = createBuilder();

        // Inflate our view
        Context context = requireContext();

        // Initialize our adapter
        this.applicationsAdapter = new ComponentEntryAdapter<>(true);
        // Starts with the unfiltered watcher list. The first list published by the view model
        // replaces it.
        this.applicationsAdapter.setItems(ApplicationWatcher.getInstance().getApplications());
        this.applicationsAdapter.listener = this;

        // We will manually hide the keyboard depending on different keyboard actions
        this.inputMethodManager = AppUtils.getSystemService(context, InputMethodManager.class);

        // Inflate our views which contains 3 elements:
        // 1. Header: EditText which allows us to filter the items by name
        // 2. Content: The recycler view
        // 3. Footer: An empty text view which is shown when there are no items
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.dialog_select_applications, null, false);

        // Look up the required child views
        int missingId = R.id.button_clear_name;
        AppCompatImageButton clearButton = root.findViewById(R.id.button_clear_name);
        if (clearButton != null) {
            missingId = R.id.content_layout;
            FrameLayout contentLayout = root.findViewById(R.id.content_layout);
            if (contentLayout != null) {
                missingId = R.id.edit_text_name;
                ClearFocusEditText searchInput = root.findViewById(R.id.edit_text_name);
                if (searchInput != null) {
                    missingId = R.id.include_recycler_view;
                    View recyclerChild = root.findViewById(R.id.include_recycler_view);
                    if (recyclerChild != null) {
                        EmptyRecyclerView recyclerView = (EmptyRecyclerView) recyclerChild;
                        // The included layout's root is the recycler itself, so the same view
                        // fills both binding slots.
                        EmptyRecyclerBinding itemListLayout = new EmptyRecyclerBinding(recyclerView, recyclerView);
                        missingId = R.id.include_text_view_empty;
                        View emptyChild = root.findViewById(R.id.include_text_view_empty);
                        if (emptyChild != null) {
                            TextView textView = (TextView) emptyChild;
                            SingleTextBinding emptyView = new SingleTextBinding(textView, textView);
                            this.binding = new SearchBarBinding((LinearLayout) root, clearButton, contentLayout, searchInput, itemListLayout, emptyView);

                            // Apply the listener for letting the user clear the name filter
                            clearButton.setOnClickListener(new ClearSearchClickListener(this));

                            // Apply a listener for the name filter field so we can listen for when the user wants to search
                            this.binding.searchInput.setOnEditorActionListener(this);
                            this.binding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    String name = AppUtils.asString(s);
                                    // Only a changed value is stored and re-filtered. This also
                                    // stops the echo when SearchTextObserver writes the same text
                                    // back into the field.
                                    if (!AppUtils.areEqual(viewModel.nameFilter.getValue(), name)) {
                                        viewModel.nameFilter.setValue(name);
                                        viewModel.applyFilter();
                                    }
                                }
                            });

                            // Apply our adapter to the recycler
                            this.binding.header.recyclerView.setAdapter(this.applicationsAdapter);
                            this.binding.header.recyclerView.setEmptyView(this.binding.footer.textView);
                            this.binding.header.recyclerView.setHasFixedSize(true);
                            this.binding.header.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

                            // Initialize our tracker to allow for selection.
                            this.applicationsAdapter.setupTracker(getLogTag(), this.binding.header.recyclerView);

                            // Finished initializing
                            builder.setView(this.binding.container);

                            // Attach our live data sources
                            this.viewModel.applicationsLiveData.observe(this, new SelectApplicationsListObserver(this));
                            // Registered only after binding is assigned, since these observers
                            // dereference fragment.binding and the adapter.
                            this.viewModel.nameFilter.observe(this, new SearchTextObserver(this));
                            ApplicationWatcher.getInstance().getLoadingState().observe(this, new LoadingStateObserver(this));

                            // Attach our lifecycle observer
                            new ApplicationWatcher.Lifecycle(this, this.viewModel);

                            return builder.create();
                        }
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Hides the keyboard on done, go or search. Returning false leaves the action to the editor's
     * default handling as well.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
                // HIDE_NOT_ALWAYS keeps the keyboard open if the user explicitly forced it open.
                this.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;

        }
        return false;
    }

    /**
     * Only the positive button publishes the current selection, through a single live event. Every
     * button is then passed to the base handler.
     */
    @Override
    public void onButtonClicked(Button button) {
        if (Button.POSITIVE.equals(button)) {
            // Grab our selected set of applications in memory and publish it to our live data
            ArrayList<ApplicationEntry> selectedApplications = this.applicationsAdapter.getSelectedItems();
            this.viewModel.selectedApplications.setValue(selectedApplications);
        }

        super.onButtonClicked(button);
    }

    /**
     * Acts only when nothing is selected, passing the item's stable id rather than its position. A
     * null tracker is skipped.
     */
    @Override
    public void onItemClick(int position, long id) {
        // Without an active selection, hand the clicked item to the tracker
        if (!this.applicationsAdapter.hasSelection()) {
            SelectionTracker<Long> tracker = this.applicationsAdapter.tracker;
            if (tracker != null) {
                tracker.select(id);
            }
        }
    }

    @Override
    public String getLogTag() {
        return "SelectApplicationsDialogFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

}
