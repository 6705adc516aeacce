package app.ui.files.manager.observers;

import com.dalrimex.appmanager.ui.files.manager.FileManagerFragment;

import java.io.File;

/**
 * A runnable class that will handle directory change events from a {@link FileManagerFragment.DirectoryObserver}.
 */
public final class DirectoryChangeRunnable implements Runnable
{
    /** The directory observer reference. */
    public final FileManagerFragment.DirectoryObserver observer;

    /** The path to deselect. */
    public final String                                path;

    /**
     * Constructor.
     *
     * @param observer      {@link FileManagerFragment.DirectoryObserver} reference.
     * @param path          path to deselect.
     */
    public DirectoryChangeRunnable(final FileManagerFragment.DirectoryObserver observer, final String path)
    {
        super();

        this.observer = observer;
        // The path is relative to the observer's directory, and the file to deselect is rebuilt
        // from both when this runs.
        this.path = path;
    }

    @Override
    public void run()
    {
        // Directory "/sdcard/Download" and path "a.txt" deselect "/sdcard/Download/a.txt".
        observer.fragment.adapter.deselectItem(new File(observer.directory, path));
    }
}
