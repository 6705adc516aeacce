package app.ui.launch;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageItemInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.activity.AppUtils;
import app.manager.repository.ui.ComponentEntryAdapter;
import app.components.entries.ActivityEntry;
import app.components.entries.ApplicationEntry;
import app.dialog.BaseDialogFragment;
import app.ui.list.ItemListAdapter;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.recyclerview.widgets.EmptyRecyclerView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

/**
 * The {@code LaunchActivityDialogFragment} is used for displaying a list of launchable
 * application {@link ActivityEntry activities}.
 */
public final class LaunchActivityDialogFragment
    extends BaseDialogFragment<LaunchActivityArguments>
    implements ItemListAdapter.OnItemClickListener {

    /** An adapter for displaying the list of found {@link ActivityEntry ActivityEntries}. */
    public ComponentEntryAdapter<ActivityEntry> adapter;

    /** An {@link ArrayList} of {@link ActivityEntry ActivityEntries} found in an application. */
    public ArrayList<ActivityEntry> candidates;

    /**
     * Dismisses without showing anything when the package name is null or empty, or when the
     * watcher does not know the package. Otherwise it collects the enabled launcher activities.
     * With none it dismisses, and with exactly one it launches that activity and dismisses, so the
     * list only appears for two or more.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.isNullOrEmpty(this.viewModel.packageName)) {
            dismiss();
            return;
        }

        ApplicationEntry applicationEntry = ApplicationWatcher.getInstance().getApplication(this.viewModel.packageName);
        if (applicationEntry == null) {
            dismiss();
            return;
        }

        // Obtain all of the activity entries which we can use to attempt to launch the app
        // with.
        int activityCount = applicationEntry.activities.size();
        // Sized to the total activity count, which is an upper bound on the candidates kept.
        this.candidates = new ArrayList<>(activityCount);
        // A disabled application contributes no candidates, so the dialog dismisses without
        // launching anything.
        if (applicationEntry.isEnabled()) {
            for (int i = 0; i < activityCount; i++) {
                ActivityEntry activityEntry = applicationEntry.activities.get(i);

                if (activityEntry.isEnabled() && activityEntry.isLauncher) {
                    this.candidates.add(activityEntry);
                }
            }
        }

        // We only want to show the dialog if we have multiple viable launch candidates.
        // Obviously if we don't have any, then we can't launch the application. And if
        // we only have one, then we should just open the activity
        if (candidates.size() < 1) {
            dismiss();
        } else if (candidates.size() == 1) {
            launchApplication(candidates.get(0));
            dismiss();
        }
    }

    /**
     * Fills the list from the candidates gathered in onCreate. If a required child view is absent
     * from the layout, this throws a NullPointerException naming that view's resource ID.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = createBuilder();

        // Inflate our view
        final Context context = requireContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_launch_activity, null, false);
        FrameLayout root = (FrameLayout) view;

        // Look up the required child views
        int missingId = R.id.recycler_view;
        // missingId starts at the recycler and moves to the empty text view once the recycler is
        // found, so the exception names whichever lookup failed.
        View recyclerChild = view.findViewById(R.id.recycler_view);
        if (recyclerChild != null) {
            EmptyRecyclerView recyclerView = (EmptyRecyclerView) recyclerChild;
            View emptyChild = view.findViewById(R.id.text_view_empty);
            if (emptyChild != null) {
                TextView textViewEmpty = (TextView) emptyChild;

                // Initialize our adapter
                this.adapter = new ComponentEntryAdapter<>(false);
                this.adapter.setItems(this.candidates);
                this.adapter.listener = this;

                // Apply our adapter to the recycler
                recyclerView.setAdapter(this.adapter);
                // The empty text view is shown in place of the list when the adapter has no items.
                recyclerView.setEmptyView(textViewEmpty);
                recyclerView.setHasFixedSize(true);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));

                builder.setView(root);
                return builder.create();
            }
            missingId = R.id.text_view_empty;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A null item is not launched, but the dialog is dismissed either way.
     */
    @Override
    public void onItemClick(int position, long id) {
        // First check if the item we clicked is an application
        ActivityEntry activityEntry = this.adapter.getItem(position);
        if (activityEntry != null) {
            launchApplication(activityEntry);
        }

        // Now just finish our dialog
        dismiss();
    }

    /**
     * Given an application's {@code activityEntry}, launches the application, or displays
     * an error if unable to do so.
     *
     * @param activityEntry The activity entry to launch with.
     */
    public final void launchApplication(ActivityEntry activityEntry) {
        // Builds an explicit intent from the activity's package and class name. Any exception from
        // building or starting it becomes a long toast instead of propagating.
        try {
            Intent intent = new Intent();
            PackageItemInfo info = activityEntry.info;
            intent.setClassName(info.packageName, info.name);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(requireContext(), R.string.error_launching_application, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public String getLogTag() {
        return "LaunchActivityDialogFragment";
    }

    @Override
    public boolean shouldTrackScreen() {
        return true;
    }
}
