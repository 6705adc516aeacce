package app.ui.files.manager.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.manager.FileManagerFragment;

import java.util.List;

/**
 * Observes the file list and hands it to the fragment.
 */
public final class FileManagerListObserver implements Observer<List>
{
    /** The fragment reference. */
    public final FileManagerFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment  fragment reference.
     */
    public FileManagerListObserver(final FileManagerFragment fragment)
    {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onChanged(final List files)
    {
        // Every emitted value, including null, goes to the fragment unchecked.
        fragment.updateFiles(files);
    }
}
