package app.ui.files.manager.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;

import app.base.activity.AppUtils;

import java.io.File;

/**
 * Observes the current directory and updates the activity title.
 */
public final class FileManagerTitleObserver implements Observer<File>
{
    /** The activity reference. */
    public final FileManagerActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileManagerTitleObserver(final FileManagerActivity activity)
    {
        // The root is matched by absolute path against the view model's root path; any other
        // directory shows its last path segment as the title.
        super();

        this.activity = activity;
    }

    @Override
    public void onChanged(final File directory)
    {
        // The root directory shows the generic title instead of its name.
        if (directory != null && !AppUtils.areEqual(directory.getAbsolutePath(), activity.viewModel.externalFilesPath))
        {
            activity.setTitle(directory.getName());
        }
        else
        {
            // A null directory also lands here and gets the generic title.
            activity.setTitle(R.string.manage_files_title);
        }
    }
}
