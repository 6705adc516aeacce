package app.ui.files.manager.observers;

import android.app.Application;
import android.view.ActionMode;

import androidx.lifecycle.MutableLiveData;

import app.ui.fileselector.FileSortViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The view model used by {@link com.dalrimex.appmanager.ui.files.manager.FileManagerActivity}.
 */
public final class FileManagerViewModel extends FileSortViewModel
{
    /** The action mode. */
    public final MutableLiveData<ActionMode>                     actionMode     = new MutableLiveData<>();

    /** The selected files. */
    public final MutableLiveData<ArrayList<File>>                selectedFiles  = new MutableLiveData<>(new ArrayList<>());

    /**
     * Constructor.
     *
     * @param app   application reference.
     */
    public FileManagerViewModel(final Application app)
    {
        super(app);
    }

    /**
     * @return  the current {@link ActionMode}, or {@code null} if there is none.
     */
    public ActionMode getActionMode()
    {
        // Null means no action mode is active. The selection observer starts one only when this is
        // null and finishes one only when it is not.
        return actionMode.getValue();
    }
}
