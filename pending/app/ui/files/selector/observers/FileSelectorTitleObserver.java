package app.ui.files.selector.observers;

import b.p.s;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;

import app.base.activity.AppUtils;

import java.io.File;

/**
 * Observes the current directory and updates the activity title.
 */
public final class FileSelectorTitleObserver implements s<File>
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
    public void a(final File directory)
    {
        // The root directory shows the app name instead of its name.
        if (directory != null && !AppUtils.isEqual(directory.getAbsolutePath(), activity.viewModel.rootPath))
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
