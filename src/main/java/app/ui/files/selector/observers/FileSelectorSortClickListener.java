package app.ui.files.selector.observers;

import android.view.View;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;

/**
 * Shows the sort dialog when clicked.
 */
public final class FileSelectorSortClickListener implements View.OnClickListener
{
    /** The activity reference. */
    public final FileSelectorActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileSelectorSortClickListener(final FileSelectorActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // The tag names the dialog in the support fragment manager and differs from the manager
        // activity's tag.
        activity.sortDialog.show(activity.getSupportFragmentManager(), "FileSelectorActivity.SortDialog");
    }
}
