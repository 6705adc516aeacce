package app.ui.files.selector.observers;

import android.app.Application;

import app.ui.fileselector.FileSortViewModel;
import app.lifecycle.SingleLiveEvent;

import java.io.File;

/**
 * The view model used by {@link com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity}.
 */
public final class FileSelectorViewModel extends FileSortViewModel
{
    /** The chosen file. */
    public final SingleLiveEvent<File> selectedFile = new SingleLiveEvent<>();

    /**
     * Constructor.
     *
     * @param app   application reference.
     */
    public FileSelectorViewModel(final Application app)
    {
        // Beyond the superclass, this class adds only the selectedFile field.
        super(app);
    }
}
