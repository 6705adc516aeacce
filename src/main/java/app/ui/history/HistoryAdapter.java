package app.ui.history;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.activity.AppUtils;
import app.operation.history.ComponentData;
import app.ui.binding2.DetailRowBinding;
import app.ui.list.ItemListAdapter;
import app.core.resources.ResourceUtils;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.root_20201007.R;

import java.text.SimpleDateFormat;

/**
 * Shows operation history rows. Dates and times follow the user's locale and 12/24-hour setting.
 */
public final class HistoryAdapter extends ItemListAdapter<ComponentData> {

    /**
     * Human-readable date format.
     */
    public final SimpleDateFormat dateFormat;

    /**
     * Human-readable time format.
     */
    public final SimpleDateFormat timeFormat;

    /**
     * {@link HistoryAdapter} constructor initializes instance variables.
     *
     * @param context {@link Context} instance for identifying the user's locale.
     */
    public HistoryAdapter(Context context) {
        dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
        timeFormat = (SimpleDateFormat) DateFormat.getTimeFormat(context);

        // Rows have no stable ids, matching getKey below, which always returns NO_ID.
        setHasStableIds(false);
    }

    /**
     * {@inheritDoc}
     * Retrieves the system's Layout Inflater and inflates the item XML layout resource.
     *
     * @return {@link HistoryViewHolder}.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(this, DetailRowBinding.inflate(LayoutInflater
                .from(parent.getContext()), parent, false));
    }

    /**
     * {@inheritDoc}
     *
     * @param object Item from the dataset.
     * @return {@link RecyclerView#NO_ID}.
     */
    @Override
    public long getKey(ComponentData object) {
        return RecyclerView.NO_ID;
    }

    /**
     * The {@link HistoryViewHolder} holds references to its binding layout.
     */
    public static class HistoryViewHolder extends ItemViewHolder<ComponentData, HistoryAdapter> {

        /**
         * {@link DetailRowBinding} containing the references to the item layout's views.
         */
        public final DetailRowBinding binding;

        /**
         * {@link HistoryViewHolder} constructor initializes instance variables.
         *
         * @param historyAdapter {@link HistoryAdapter} instance.
         * @param currentBinding {@link DetailRowBinding} which houses the item layout.
         */
        public HistoryViewHolder(HistoryAdapter historyAdapter, DetailRowBinding currentBinding) {
            super(historyAdapter, currentBinding.frame, false);
            binding = currentBinding;
        }

        /**
         * {@inheritDoc}
         * Binds the icon, names, date and operation of the entry into the view holder views.
         */
        @Override
        public void bind(ComponentData item, int position) {
            @DrawableRes int icon;
            switch (item.operation) {
                case Disable:
                case Enable:
                    // Disable and Enable use the component type's own icon. The flag is true only
                    // for Operation.Enable.
                    icon = item.componentType.getIcon(Operation.Enable.equals(item.operation));
                    break;
                case Uninstall:
                    icon = R.drawable.ic_baseline_delete_forever_24;
                    break;
                case ClearData:
                    icon = R.drawable.ic_baseline_delete_24;
                    break;
                default:
                    throw new IllegalStateException("How did you get here?");
            }

            binding.icon.setImageResource(icon);
            binding.title.setText(item.label);

            Object[] dateArgs = {adapter.dateFormat.format(item.date),
                    adapter.timeFormat.format(item.date)};
            // key_value receives two arguments, the formatted date and then the formatted time.
            String dateValue = String.format(ResourceUtils.locale,
                    ResourceUtils.getString(getContext(), R.string.key_value), dateArgs);
            binding.subtitle.setText(dateValue);

            // Application entries show the application name. Every other type shows the package
            // name.
            binding.status.setText(ComponentType.Application.equals(item.componentType)
                    ? item.applicationName : item.packageName);
            binding.detail.setText(item.name);
            // The footer reuses key_value with the operation label first and the component type
            // label second.
            binding.footer.setText(AppUtils.formatString(getContext(), R.string.key_value,
                    item.operation.getLabel(getContext()),
                    item.componentType.getLabel(getContext())));

            // Alternate rows are shaded by adapter position: row 0 is plain, row 1 is highlighted,
            // row 2 is plain, and so on.
            if (getAdapterPosition() % 2 == 0) {
                binding.badgeFrame.setBackground(null);
            } else {
                binding.badgeFrame.setBackgroundResource(R.color.highlight_light);
            }
        }

        /**
         * {@inheritDoc}
         * Not used.
         */
        @Override
        public void prepareState() { /* Stub */ }
    }
}
