/*
 * A bottom sheet that shows three sort rows (last modified, name, size) and writes the user's
 * choice into a FileSortViewModel looked up from the host activity. create stores the view model's
 * class in the arguments, onCreateView builds the binding and wires row clicks, and onViewCreated
 * resolves the view model with that class and attaches observers that mark the active row and its
 * direction icon. onCreateView has to come before onViewCreated because both observers write to
 * binding. Each click either flips the direction or switches the sort field, then closes the
 * sheet.
 */
package app.ui.fileselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.activity.AppUtils;
import app.lifecycle.ViewModelHost;
import app.ui.binding2.IconGroupBinding;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.io.FileSortBy;
import com.dalrimex.models.SortDirection;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/****************************************************************************
 * A {@link BottomSheetDialogFragment} that lets the user choose how files are sorted.
 ****************************************************************************/
public final class SortDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    // Constants
    // =============================================================================================================

    public static final int ZERO = 0;


    // Member Variables
    // =============================================================================================================

    /**
     * The {@link IconGroupBinding} for this {@link BottomSheetDialogFragment}.
     */
    public IconGroupBinding binding;

    /**
     * The {@link FileSortViewModel} that contains the live data for sortable options.
     */
    public FileSortViewModel viewModel;


    // Factory
    // =============================================================================================================

    /**
     * Creates the sheet for the host activity's {@link FileSortViewModel} of the given class.
     */
    public static SortDialogFragment create(final Class<? extends FileSortViewModel> viewModelClass) {
        final SortDialogFragment fragment = new SortDialogFragment();
        final Bundle arguments = new Bundle();
        // A Class is Serializable, so it can go in the Bundle and be restored with the fragment;
        // the key must match the one read in onViewCreated.
        arguments.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", viewModelClass);
        fragment.setArguments(arguments);
        return fragment;
    }


    // DialogFragment Members
    // =============================================================================================================

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // The view is inflated without attaching to container because the fragment returns it from
        // this method.
        final View view = inflater.inflate(R.layout.dialog_file_selector_sort, container, false);
        // id always holds the ID of the view about to be looked up, so when a lookup returns null
        // the exception below names that view.
        int id = R.id.image_view_last_modified;
        final ImageView imageViewLastModified = view.findViewById(R.id.image_view_last_modified);
        if (imageViewLastModified != null) {
            id = R.id.image_view_name;
            final ImageView imageViewName = view.findViewById(R.id.image_view_name);
            if (imageViewName != null) {
                id = R.id.image_view_size;
                final ImageView imageViewSize = view.findViewById(R.id.image_view_size);
                if (imageViewSize != null) {
                    id = R.id.layout_last_modified;
                    final LinearLayout layoutLastModified =
                            view.findViewById(R.id.layout_last_modified);
                    if (layoutLastModified != null) {
                        id = R.id.layout_name;
                        final LinearLayout layoutName = view.findViewById(R.id.layout_name);
                        if (layoutName != null) {
                            id = R.id.layout_size;
                            final LinearLayout layoutSize = view.findViewById(R.id.layout_size);
                            if (layoutSize != null) {
                                id = R.id.text_view_last_modified;
                                final TextView textViewLastModified =
                                        view.findViewById(R.id.text_view_last_modified);
                                if (textViewLastModified != null) {
                                    id = R.id.text_view_name;
                                    final TextView textViewName = view.findViewById(R.id.text_view_name);
                                    if (textViewName != null) {
                                        id = R.id.text_view_size;
                                        final TextView textViewSize =
                                                view.findViewById(R.id.text_view_size);
                                        if (textViewSize != null) {
                                            // Both observers read this binding, so it must be
                                            // assigned before onViewCreated attaches them.
                                            this.binding =
                                                    new IconGroupBinding(
                                                            (LinearLayout) view,
                                                            imageViewLastModified,
                                                            imageViewName,
                                                            imageViewSize,
                                                            layoutLastModified,
                                                            layoutName,
                                                            layoutSize,
                                                            textViewLastModified,
                                                            textViewName,
                                                            textViewSize
                                                    );

                                            // All three rows share this fragment as their
                                            // listener; onClick tells them apart by comparing the
                                            // clicked view's ID with the three layout IDs.
                                            this.binding.rowOne.setOnClickListener(this);
                                            this.binding.rowTwo.setOnClickListener(this);
                                            this.binding.rowThree.setOnClickListener(this);

                                            return this.binding.root;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; for example, if text_view_name is absent, id was last
        // set to R.id.text_view_name and the message names it.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(
            final View view,
            final Bundle savedInstanceState
    ) {
        {
            // The class stored by create decides which FileSortViewModel subclass is fetched for
            // the activity; requireArguments throws if the fragment was built without arguments,
            // so create is the expected way to make this sheet.
            this.viewModel =
                    (FileSortViewModel) ViewModelHost.get(
                            this.requireActivity(),
                            (Class) AppUtils.getSerializable(
                                    this.requireArguments(),
                                    "com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS"
                            )
                    );

            // Observing with the view's lifecycle owner detaches the observer when the view is
            // destroyed, and LiveData delivers the current value once the owner is started, so the
            // sheet shows the stored sort as soon as it appears.
            this.viewModel.sortBy.observe(
                    this.getViewLifecycleOwner(),
                    new SortByObserver(this)
            );
            // The direction icon is set on all three rows; SortByObserver's visibility changes
            // decide which one is seen.
            this.viewModel.sortDirection.observe(
                    this.getViewLifecycleOwner(),
                    new SortDirectionObserver(this)
            );
        }

        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onCreate(
            final Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
    }


    // View.OnClickListener Members
    // =============================================================================================================

    @Override
    public void onClick(final View v) {
        // The three checks below can't both match because the clicked view has a single ID.
        final int id = v.getId();

        // No default case as all items are specified
        if (R.id.layout_last_modified == id) {
            // Tapping the row of the current field only flips the direction, e.g. LastModified
            // Ascending becomes LastModified Descending.
            if (this.viewModel.getSortBy().equals(FileSortBy.LastModified))
                viewModel.toggleSortDirection();
            else {
                // Switching to last modified starts in Descending order, while name and size start
                // in Ascending. The direction is set before the field, so observers of sortBy
                // already see the new direction when the field changes.
                viewModel.setSortDirection(SortDirection.Descending);
                viewModel.setSortBy(FileSortBy.LastModified);
            }
        }
        if (R.id.layout_name == id) {
            if (this.viewModel.getSortBy().equals(FileSortBy.Name))
                viewModel.toggleSortDirection();
            else {
                viewModel.setSortDirection(SortDirection.Ascending);
                viewModel.setSortBy(FileSortBy.Name);
            }
        }
        if (R.id.layout_size == id) {
            if (this.viewModel.getSortBy().equals(FileSortBy.Size))
                viewModel.toggleSortDirection();
            else {
                viewModel.setSortDirection(SortDirection.Ascending);
                viewModel.setSortBy(FileSortBy.Size);
            }
        }
        // The sheet closes after every click, so each visit applies at most one change.
        this.dismiss();
    }
}
