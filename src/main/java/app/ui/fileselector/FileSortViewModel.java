package app.ui.fileselector;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.io.FileSortBy;
import com.dalrimex.models.SortDirection;

import java.io.File;
import java.util.Objects;

/****************************************************************************
 * An {@link AndroidViewModel} that holds the sort options of the file selector.
 ****************************************************************************/
public abstract class FileSortViewModel extends AndroidViewModel {

    // Member Variables
    // =============================================================================================================

    /**
     * The current {@link File} folder.
     */
    public final MutableLiveData<File> currentFolder = new MutableLiveData<>();

    /**
     * The {@link FileSortBy} used to sort the contents in a {@link File} folder.
     */
    public final MutableLiveData<FileSortBy> sortBy =
            new MutableLiveData<>(FileSortBy.Name);

    /**
     * The {@link SortDirection} used to sort the contents in a {@link File} folder.
     */
    public final MutableLiveData<SortDirection> sortDirection =
            new MutableLiveData<>(SortDirection.Ascending);

    /**
     * The absolute path of the app's external files directory, or null if it is unavailable.
     */
    public final String externalFilesPath;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for FileSortViewModel.
     *
     * @param app The {@link Application} for the view model.
     */
    public FileSortViewModel(final Application app) {
        super(app);
        final File externalFiles = app.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so this path may be
        // null and users of it must check.
        externalFilesPath = null != externalFiles ? externalFiles.getAbsolutePath() : null;
    }


    // Public Methods
    // =============================================================================================================

    /**
     * Gets the current value of {@link #sortBy}.
     *
     * @return See {@link #sortBy}.
     */
    public FileSortBy getSortBy() {
        return this.sortBy.getValue();
    }

    /**
     * Assigns the new value of {@link #sortBy}.
     *
     * @param newValue See {@link #sortBy}.
     */
    public void setSortBy(final FileSortBy newValue) {
        // The value is replaced only when it differs, so repeating the current choice changes
        // nothing. A null argument throws NullPointerException.
        if (!newValue.equals(this.sortBy.getValue()))
            this.sortBy.setValue(newValue);
    }

    /**
     * Assigns the new value of {@link #sortDirection}.
     *
     * @param newValue See {@link #sortDirection}.
     */
    public void setSortDirection(final SortDirection newValue) {
        if (!newValue.equals(this.sortDirection.getValue()))
            this.sortDirection.setValue(newValue);
    }

    /**
     * Toggles the state of {@link #sortDirection}.
     */
    public void toggleSortDirection() {
        // requireNonNull throws if sortDirection holds no value; it starts as Ascending. Ascending
        // becomes Descending, and any other value becomes Ascending.
        setSortDirection(
                SortDirection.Ascending.equals(
                        Objects.requireNonNull(this.sortDirection.getValue())
                )
                        ? SortDirection.Descending
                        : SortDirection.Ascending
        );
    }
}
