package app.ui.files.manager.observers;

import android.view.View;

import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;

/**
 * Shows the sort dialog when clicked.
 */
public final class FileManagerSortClickListener implements View.OnClickListener
{
    /** The activity reference. */
    public final FileManagerActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileManagerSortClickListener(final FileManagerActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The tag names the dialog in the support fragment manager and differs from the selector
        // activity's tag.
        activity.sortDialog.show(activity.getSupportFragmentManager(), "FileManagerActivity.SortDialog");
    }
}
