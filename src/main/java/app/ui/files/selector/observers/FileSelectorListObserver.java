package app.ui.files.selector.observers;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.selector.FileSelectorFragment;

import java.util.List;

/**
 * Observes the file list and hands it to the fragment.
 */
public final class FileSelectorListObserver implements Observer<List>
{
    /** The fragment reference. */
    public final FileSelectorFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment  fragment reference.
     */
    public FileSelectorListObserver(final FileSelectorFragment fragment)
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
