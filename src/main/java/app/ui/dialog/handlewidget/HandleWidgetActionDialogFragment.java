package app.ui.dialog.handlewidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;

import app.components.entries.ApplicationEntry;
import app.dialog.BaseDialogFragment;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.ui.binding2.EmptyRecyclerBinding;
import app.ui.binding2.FramePanelBinding;
import app.ui.binding2.SingleTextBinding;
import app.widget.action.HandleWidgetActionViewModel;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Dialog to provide a selection of applications which can respond to the Widget Action request.
 */
public final class HandleWidgetActionDialogFragment extends BaseDialogFragment<PreviewDialogModel>
        implements ApplicationWatcher.PackageChangeListener {

    /**
     * The RecyclerView adapter for the data displayed in the recycler view.
     */
    public ComponentEntryAdapter<ApplicationEntry> adapter;

    /**
     * Holder for all the views within the dialog.
     */
    public FramePanelBinding binding;

    /**
     * @return The view model for the {@link HandleWidgetActionDialogFragment}.
     */
    public final HandleWidgetActionViewModel getViewModel() {
        // A new ViewModelProvider is built on each call from the hosting activity. requireActivity throws
        // IllegalStateException when the fragment is not attached.
        return new ViewModelProvider(requireActivity()).get(HandleWidgetActionViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Create the dialog builder base
        final MaterialAlertDialogBuilder builder = createBuilder();
        final Context context = requireContext();

        // Adapter listing the currently known applications
        adapter = new ComponentEntryAdapter<>(false);
        // The adapter is filled with the watcher's current list at once, so the dialog has items
        // before any observer update arrives.
        adapter.setItems(ApplicationWatcher.getInstance().getApplications());

        // The layout is inflated without a parent, so no parent layout params apply; the frame is
        // later handed to the builder.
        final View frameView = LayoutInflater.from(context).inflate(R.layout.dialog_handle_widget_action, null, false);
        final FrameLayout rootView = (FrameLayout) frameView;
        final EmptyRecyclerView recyclerView = frameView.findViewById(R.id.include_recycler_view);
        // This throws with the resource name, so a layout missing this id fails during dialog
        // creation rather than at a later cast.
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(frameView.getResources().getResourceName(R.id.include_recycler_view)));
        }
        final EmptyRecyclerBinding emptyRecyclerBinding = new EmptyRecyclerBinding(recyclerView, recyclerView);
        final TextView emptyText = frameView.findViewById(R.id.include_text_view_empty);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(frameView.getResources().getResourceName(R.id.include_text_view_empty)));
        }
        SingleTextBinding emptyTextBinding = new SingleTextBinding(emptyText, emptyText);
        binding = new FramePanelBinding(rootView, rootView, emptyRecyclerBinding, emptyTextBinding);
        // Setup Recycler View
        emptyRecyclerBinding.recyclerView.setAdapter(adapter);
        binding.header.recyclerView.setEmptyView(binding.footer.textView);
        // Item changes will not resize the list itself, which lets RecyclerView skip a full layout
        // pass on updates.
        binding.header.recyclerView.setHasFixedSize(true);
        binding.header.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.setupTracker("HandleWidgetActionDialogFragment", binding.header.recyclerView);
        // Add views to main dialog layout holder
        builder.setView(binding.frame);

        // Setup the observers
        getViewModel().filteredApps.observe(this, new ApplicationListObserver(this));
        // Make sure the watcher is initialised
        ApplicationWatcher.getInstance();
        // binding and adapter are assigned before either observer is registered, since both
        // observers read them whenever they are called.
        ApplicationWatcher.getLoadingState().observe(this, new LoadingStateObserver(this));

        // Register for package related events
        new ApplicationWatcher.Lifecycle(this);

        // Create the dialog
        return builder.create();
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }

    @NonNull
    @Override
    public String getLogTag() {
        return "HandleWidgetActionDialogFragment";
    }

    /**
     * Every action and change reloads the whole list from the watcher; the arguments are not
     * inspected.
     */
    @Override
    public void onPackageChanged(@NonNull final String action, @NonNull final PackageChange change) {
        // Reload the application list into the view model
        getViewModel().setApps(ApplicationWatcher.getInstance().getApplications());
    }
}
