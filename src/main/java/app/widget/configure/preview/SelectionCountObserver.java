package app.widget.configure.preview;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;

import java.util.HashSet;

/**
 * Observer for when selected packages are changed.
 * <p/>
 * Shows the number of selected packages.
 */
public final class SelectionCountObserver implements Observer {

    /**
     * Owning {@link ConfigureWidgetPreviewFragment}.
     */
    private final ConfigureWidgetPreviewFragment fragment;

    /**
     * Creates a new {@link SelectionCountObserver}.
     *
     * @param fragment Owning {@link ConfigureWidgetPreviewFragment}.
     */
    public SelectionCountObserver(@NonNull final ConfigureWidgetPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        final HashSet<?> packages = (HashSet<?>) value;
        // A null set is shown as a count of 0.
        int selectedSize = (packages == null) ? 0 : packages.size();
        // The count is formatted through value_parenthesis. For example, three selected packages
        // pass 3.
        fragment.binding.actionRow.titleText.setText(
                fragment.getResources().getString(
                        R.string.value_parenthesis,
                        selectedSize));
    }

}
