package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;

import app.base.activity.AppUtils;

import java.io.File;

/**
 * Observes the current directory and updates the activity title.
 */
public final class FileSelectorTitleObserver implements Observer<File>
{
    /** The activity reference. */
    public final FileSelectorActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileSelectorTitleObserver(final FileSelectorActivity activity)
    {
        super();

        this.activity = activity;
    }

    /**
     * Simple helper method to update the activity title.
     * @param directory     directory that the fragment is viewing.
     */
    @Override
    public void onChanged(final File directory)
    {
        // The root directory shows the app name instead of its name.
        if (directory != null && !AppUtils.areEqual(directory.getAbsolutePath(), activity.viewModel.externalFilesPath))
        {
            // The root is matched by absolute path against the view model's root path; any other
            // directory shows its last path segment.
            activity.setTitle(directory.getName());
        }
        else
        {
            // A null directory also lands here and shows the short app name.
            activity.setTitle(R.string.app_name_short);
        }
    }
}
