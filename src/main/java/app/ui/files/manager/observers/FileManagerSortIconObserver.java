package app.ui.files.manager.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;
import com.dalrimex.models.SortDirection;

/**
 * Observes the sort direction and updates the sort button icon.
 */
public final class FileManagerSortIconObserver implements Observer<SortDirection>
{
    /** The activity reference. */
    public final FileManagerActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileManagerSortIconObserver(final FileManagerActivity activity)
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
