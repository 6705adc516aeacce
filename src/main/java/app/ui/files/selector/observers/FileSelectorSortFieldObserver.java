package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorFragment;
import com.dalrimex.io.FileSortBy;

/**
 * Observes the sort field and re-sorts the fragment's files.
 */
public final class FileSelectorSortFieldObserver implements Observer<FileSortBy>
{
    /** The fragment reference. */
    public final FileSelectorFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment  fragment reference.
     */
    public FileSelectorSortFieldObserver(final FileSelectorFragment fragment)
    {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onChanged(final FileSortBy sortField)
    {
        // Null is ignored and the current order stays.
        if (sortField != null)
        {
            // The field is set before re-sorting, or the items would be ordered by the previous
            // field.
            fragment.comparator.sortBy = sortField;
            // The adapter's current items are re-sorted with the updated comparator.
            fragment.updateFiles(fragment.adapter.items);
        }
    }
}
