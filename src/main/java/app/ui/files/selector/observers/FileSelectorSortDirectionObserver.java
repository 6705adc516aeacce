package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorFragment;
import com.dalrimex.models.SortDirection;

/**
 * Observes the sort direction and re-sorts the fragment's files.
 */
public final class FileSelectorSortDirectionObserver implements Observer<SortDirection>
{
    /** The fragment reference. */
    public final FileSelectorFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment  fragment reference.
     */
    public FileSelectorSortDirectionObserver(final FileSelectorFragment fragment)
    {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onChanged(final SortDirection sortDirection)
    {
        // Null is ignored and the current order stays.
        if (sortDirection != null)
        {
            // The comparator is set before re-sorting, or the items would be ordered by the old
            // direction.
            fragment.comparator.sortDirection = sortDirection;
            // The adapter's current items are passed back in to be re-sorted.
            fragment.updateFiles(fragment.adapter.items);
        }
    }
}
