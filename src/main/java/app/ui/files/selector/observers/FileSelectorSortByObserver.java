package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;
import com.dalrimex.io.FileSortBy;

/**
 * Observes the sort field and updates the sort button text.
 */
public final class FileSelectorSortByObserver implements Observer<FileSortBy>
{
    /** The activity reference. */
    public final FileSelectorActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileSelectorSortByObserver(final FileSelectorActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onChanged(final FileSortBy sortBy)
    {
        // Null is ignored, so the button keeps its previous label.
        if (sortBy != null)
        {
            // The label is the sort field's display name, resolved with the activity as context.
            activity.binding.sortButton.setText(sortBy.getDisplayName(activity));
        }
    }
}
