package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;
import com.dalrimex.models.SortDirection;

/**
 * Observes the sort direction and updates the sort button icon.
 */
public final class FileSelectorSortIconObserver implements Observer<SortDirection>
{
    /** The activity reference. */
    public final FileSelectorActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileSelectorSortIconObserver(final FileSelectorActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onChanged(final SortDirection sortDirection)
    {
        // Null is ignored, so the button keeps its previous icon.
        if (sortDirection != null)
        {
            // Each direction supplies its own icon resource, so the icon alone shows which
            // direction is active.
            activity.binding.sortButton.setIconResource(sortDirection.getIconResId());
        }
    }
}
