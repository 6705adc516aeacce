package app.ui.fileselector;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.selection.SelectionTracker;
import androidx.recyclerview.widget.RecyclerView;

import app.base.activity.AppUtils;
import app.ui.binding2.ImageTextRowBinding;
import app.ui.list.selection.SelectableListAdapter;
import app.core.resources.ResourceUtils;

import com.dalrimex.appmanager.root_20201007.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/****************************************************************************
 * A {@link SelectableListAdapter} for storing and displaying files.
 ****************************************************************************/
public final class FileSelectorAdapter extends SelectableListAdapter<File> {

    // Member Variables
    // =============================================================================================================

    /**
     * The selection predicate returned by {@link #getSelectionPredicate()}.
     */
    public final FileSelectionPredicate selectionPredicate;

    /**
     * A {@link SimpleDateFormat} used to format a {@link File}'s date last modified.
     */
    public final SimpleDateFormat dateFormat;

    /**
     * A {@link SimpleDateFormat} used to format a {@link File}'s time last modified.
     */
    public final SimpleDateFormat timeFormat;

    /**
     * A value indicating whether multiple {@link File} file selection is allowed.
     */
    public final boolean multiSelect;

    /**
     * The position of an item whose selection state changed and whose icon flip is still
     * pending on its next bind, or {@link RecyclerView#NO_POSITION} if there is none.
     */
    public int pendingSelectionPosition = RecyclerView.NO_POSITION;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for FileSelectorAdapter.
     *
     * @param context     A {@link Context} used to access the device's date and time formats.
     * @param multiSelect If multiple {@link File} file selection is supported.
     */
    public FileSelectorAdapter(final Context context, final boolean multiSelect) {
        super();

        this.multiSelect = multiSelect;
        // The predicate is built from the same flag as multiSelect. This keeps the selection rules
        // and the icon click listener in agreement about multiple selection.
        this.selectionPredicate = new FileSelectionPredicate(multiSelect);

        // Both casts require the platform to return SimpleDateFormat instances. Any other
        // DateFormat subclass throws ClassCastException here.
        this.dateFormat = (SimpleDateFormat) DateFormat.getMediumDateFormat(context);
        this.timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(context);

        this.setHasStableIds(true);
    }


    // SelectableListAdapter Members
    // =============================================================================================================

    @Override
    public final SelectableViewHolder onCreateSelectableViewHolder(final ViewGroup parent,
                                                       final int viewType) {
        return this.createViewHolder(parent);
    }

    @Override
    public final long getKey(final File item) {
        // The key is the File's hash code widened to long. Files with equal paths get equal keys,
        // and two distinct files whose hash codes collide cannot be told apart by selection.
        return item.hashCode();
    }

    @Override
    public final SelectionTracker.SelectionPredicate<Long> getSelectionPredicate() {
        // The same predicate instance is returned on every call, so its rules apply to every
        // selection change.
        return this.selectionPredicate;
    }

    @Override
    public final void setupTracker(final String tag, final RecyclerView recyclerView) {
        super.setupTracker(tag, recyclerView);
        // This runs after the base setup, which must leave a tracker for getTracker() to return.
        getTracker().addObserver(new SelectionTracker.SelectionObserver<Long>() {

            public boolean hadMultipleSelection = false;

            @Override
            public final void onItemStateChanged(final Long key, final boolean selected) {
                // That item's position becomes the pending flip target and overwrites any earlier
                // one, so only the latest change animates.
                FileSelectorAdapter.this.pendingSelectionPosition =
                        FileSelectorAdapter.this.getPositionById(key);
            }

            @Override
            public final void onSelectionChanged() {
                final int selectionCount =
                        FileSelectorAdapter.this.getSelectedItems().size();

                // If a selection of multiple files has been cleared, reset the pending selection.
                if (selectionCount <= 0 && this.hadMultipleSelection) {
                    FileSelectorAdapter.this.pendingSelectionPosition = RecyclerView.NO_POSITION;
                }
                // This is recorded after the check, so the next call compares against the current
                // count. For example, 3 selected then 0 clears the pending flip, while 1 selected
                // then 0 keeps it.
                this.hadMultipleSelection = selectionCount > 1;
            }
        });
    }


    // RecyclerView.Adapter Members
    // ===========================================================================================

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
                                   final int viewType) {
        // Both creation paths inflate the same layout and ignore viewType.
        return this.createViewHolder(parent);
    }


    // Utility Methods
    // =============================================================================================================

    /**
     * Retrieves the view holder for this {@link RecyclerView.Adapter}.
     *
     * @param parent A {@link ViewGroup} used to inflate this adapter's views.
     * @return A {@link FileViewHolder}.<br>
     */
    public FileViewHolder createViewHolder(final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_file,
                                                                           parent, false);
        // id follows each lookup, so the exception below names the first missing view.
        int id = R.id.image_view_checked;
        final ImageView imageViewChecked = view.findViewById(R.id.image_view_checked);
        if (imageViewChecked != null) {
            id = R.id.image_view_file_type;
            final ImageView imageViewFileType = view.findViewById(R.id.image_view_file_type);
            if (imageViewFileType != null) {
                id = R.id.text_view_date;
                final TextView textViewDate = view.findViewById(R.id.text_view_date);
                if (textViewDate != null) {
                    id = R.id.text_view_filename;
                    final TextView textViewFilename = view.findViewById(R.id.text_view_filename);
                    if (textViewFilename != null) {
                        id = R.id.text_view_size;
                        final TextView textViewSize = view.findViewById(R.id.text_view_size);
                        if (textViewSize != null) {
                            // The root of list_item_file must be a LinearLayout, or this cast
                            // throws.
                            final LinearLayout layoutRoot = (LinearLayout) view;
                            return new FileViewHolder(this, new ImageTextRowBinding(layoutRoot,
                                                                                    imageViewChecked,
                                                                                    imageViewFileType,
                                                                                    textViewDate,
                                                                                    textViewFilename,
                                                                                    textViewSize));
                        }
                    }
                }
            }
        }
        // A missing child view fails here at creation instead of surfacing later as a null in
        // bind().
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }


    // SelectionPredicate Implementation
    // =============================================================================================================

    /**
     * A {@link SelectableListAdapter.AdapterSelectionPredicate} that only lets existing files change
     * their selection state.
     */
    public class FileSelectionPredicate extends SelectableListAdapter<File>.AdapterSelectionPredicate {

        // Constructors
        // -----------------------------------------------------------------------------------------

        /**
         * A constructor for FileSelectionPredicate.
         *
         * @param canSelectMultiple If this predicate is allowed to select multiple {@link File}s.
         */
        public FileSelectionPredicate(final boolean canSelectMultiple) {
            super(canSelectMultiple);
        }


        // SelectionPredicate Members
        // -----------------------------------------------------------------------------------------

        @Override
        public boolean canSetStateForKey(final Long id, final boolean nextState) {
            // An id or position with no item refuses the change before the inherited rules are
            // consulted.
            return null != FileSelectorAdapter.this.getItemById(id)
                    && super.canSetStateForKey(id, nextState);
        }

        @Override
        public boolean canSetStateAtPosition(final int position, final boolean nextState) {
            return null != FileSelectorAdapter.this.getItem(position) &&
                    super.canSetStateAtPosition(position, nextState);
        }

        @Override
        public boolean canSelectMultiple() {
            return FileSelectorAdapter.this.multiSelect;
        }
    }


    // FileViewHolder Class
    // =============================================================================================================

    /**
     * A static class for caching items in a File's layout.
     */
    public static class FileViewHolder extends SelectableViewHolder<File, FileSelectorAdapter> {

        // Member Variables
        // =========================================================================================

        /**
         * The layout for each item in a {@link FileSelectorAdapter}.
         */
        public final ImageTextRowBinding binding;

        // Constructors
        // =========================================================================================

        /**
         * A constructor for FileViewHolder.
         *
         * @param adapter The {@link FileSelectorAdapter} in which this {@link SelectableViewHolder} lives.
         * @param binding See {@link #binding}
         */
        public FileViewHolder(final FileSelectorAdapter adapter,
                              final ImageTextRowBinding binding) {
            super(adapter, binding.row, false);

            this.binding = binding;

            // iconStart starts fully transparent so that only iconEnd shows on an unselected row.
            // bind() later sets or animates both alphas.
            this.binding.iconStart.setAlpha(0.0f);

            // The icon gets its own click listener only in multi-select mode.
            if (this.adapter.multiSelect) {
                binding.iconEnd.setOnClickListener(new FileViewHolderClickListener(this));
            }

            this.prepareState();
        }


        // SelectableViewHolder Members
        // =========================================================================================

        /**
         * {@inheritDoc}
         * <p>
         * This method will set the appropriate icons and text based on the {@link File}'s
         * properties.
         * </p>
         *
         * @param item     A {@link File} file.
         * @param position The item's position in the list.
         */
        @Override
        public final void bind(final File item, final int position) {
            // The activated state mirrors selection so the row's appearance follows it.
            this.itemView.setActivated(this.isSelected());

            final int iconID = AppUtils.getFileIconResId(item);
            final String labelDate;

            this.binding.iconEnd.setImageResource(iconID);

            //-- [DATE TEXT] ------------------------------------------------------------------------
            {
                // lastModified() returns 0 for a missing or unreadable file, which formats as the
                // epoch.
                final Date date = new Date(item.lastModified());
                final Object[] args = {
                        this.adapter.dateFormat.format(date),
                        this.adapter.timeFormat.format(date)
                };

                // key_value is used twice. First it joins date and time, then it joins the
                // "modified" label with that result.
                labelDate = String.format(
                        ResourceUtils.locale,
                        ResourceUtils.getString(this.getContext(), R.string.key_value),
                        args
                );

                this.binding.label.setText(
                        String.format(
                                ResourceUtils.locale,
                                ResourceUtils.getString(this.getContext(), R.string.key_value),
                                new Object[]{
                                        ResourceUtils.getString(this.getContext(), R.string.modified),
                                        labelDate
                                }
                        ));
            }

            //-- [SIZE TEXT] ------------------------------------------------------------------------
            {
                final String sizeText;

                // Directories get an empty size text, because File.length() has no defined meaning
                // for them.
                if (!item.isDirectory()) {
                    final String unit;
                    final DecimalFormat numberFormatter;
                    final long byteCount = item.length();
                    final double conversionValue;
                    // The unit is chosen from the absolute value, while the formatted number keeps
                    // the sign.
                    final long absoluteValue = Math.abs(byteCount);

                    // "#.##" keeps at most two decimals and drops trailing zeros, so 1.50 becomes
                    // "1.5". Rounding follows DecimalFormat's default HALF_EVEN.
                    numberFormatter = new DecimalFormat("#.##");
                    // Units are powers of 1024, so 1536 bytes shows as "1.5 KB" and 5368709120 as
                    // "5 GB". The tests are strict greater-than, so exactly 1024 bytes shows as
                    // "1024 B" and exactly 1048576 as "1024 KB".
                    if (absoluteValue > 1099511627776L) {
                        // Terabyte
                        conversionValue = byteCount / 1.099511627776E12;
                        unit = " TB";
                    } else if (absoluteValue > 1073741824L) {
                        // Gigabyte
                        conversionValue = byteCount / 1.073741824E09;
                        unit = " GB";
                    } else if (absoluteValue > 1048576L) {
                        // Megabyte
                        conversionValue = byteCount / 1.048576E06;
                        unit = " MB";
                    } else if (absoluteValue > 1024L) {
                        // Kilobyte
                        conversionValue = byteCount / 1024.0;
                        unit = " KB";
                    } else {
                        // Byte
                        conversionValue = byteCount;
                        unit = " B";
                    }

                    sizeText = new StringBuilder()
                            .append(numberFormatter.format(conversionValue))
                            .append(unit)
                            .toString();
                } else {
                    sizeText = "";
                }

                this.binding.value.setText(sizeText);
            }

            //-- [NAME TEXT] ------------------------------------------------------------------------
            this.binding.subtitle.setText(item.getName());

            if (this.isSelected()) {

                // A pending change at this row plays the flip once, then clears the marker so a
                // rebind does not replay it.
                if (this.adapter.pendingSelectionPosition == this.getAdapterPosition()) {
                    AppUtils.crossFade(this.getContext(), this.binding.iconStart,
                                        this.binding.iconEnd, false);
                    this.adapter.pendingSelectionPosition = RecyclerView.NO_POSITION;
                } else {
                    // With no pending flip, both alphas are set outright so a recycled view never
                    // keeps another row's icon state.
                    this.binding.iconStart.setAlpha(1.0f);
                    this.binding.iconEnd.setAlpha(0.0f);
                }
            } else {
                if (this.adapter.pendingSelectionPosition == this.getAdapterPosition()) {
                    AppUtils.crossFade(this.getContext(), this.binding.iconStart,
                                        this.binding.iconEnd, true);
                    this.adapter.pendingSelectionPosition = RecyclerView.NO_POSITION;
                } else { // reset to original state
                    this.binding.iconStart.setAlpha(0.0f);
                    this.binding.iconEnd.setAlpha(1.0f);
                }
            }
        }

        @Override
        public final void prepareState() {
            // This resets the Y rotation of both icons so the view starts upright. bind() only
            // touches alpha when no flip is pending.
            this.binding.iconStart.setRotationY(0.0f);
            this.binding.iconEnd.setRotationY(0.0f);
        }
    }
}
