package app.ui.files.selector.observers;

import android.app.Application;

import app.ui.fileselector.FileSortViewModel;
import app.lifecycle.SingleLiveEvent;

import java.io.File;

/**
 * The view model used by { @ link FileSelectorActivity }.
 */
public final class FileSelectorViewModel extends FileSortViewModel
{
    /** The current directory. */
    public final SingleLiveEvent<File> directory = new SingleLiveEvent<>();

    /**
     * Constructor.
     *
     * @param app   application reference.
     */
    public FileSelectorViewModel(final Application app)
    {
        // Beyond the superclass, this class adds only the directory field.
        super(app);
    }
}
