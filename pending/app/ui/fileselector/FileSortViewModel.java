package app.ui.fileselector;

import android.app.Application;

import b.p.b_2;
import b.p.r;

import com.dalrimex.io.FileSortBy;
import com.dalrimex.models.SortDirection;

import java.io.File;
import java.util.Objects;

/****************************************************************************
 * A {@link b_2} that holds the sort options of the file selector.
 ****************************************************************************/
public abstract class FileSortViewModel extends b_2 {

    // Member Variables
    // =============================================================================================================

    /**
     * The current {@link File} folder.
     */
    public final r<File> currentFolder = new r<>();

    /**
     * The {@link FileSortBy} used to sort the contents in a {@link File} folder.
     */
    public final r<FileSortBy> sortBy =
            new r<>(FileSortBy.Name);

    /**
     * The {@link SortDirection} used to sort the contents in a {@link File} folder.
     */
    public final r<SortDirection> sortDirection =
            new r<>(SortDirection.Ascending);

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
        return this.sortBy.d();
    }

    /**
     * Assigns the new value of {@link #sortBy}.
     *
     * @param newValue See {@link #sortBy}.
     */
    public void setSortBy(final FileSortBy newValue) {
        // The value is replaced only when it differs, so repeating the current choice changes
        // nothing. A null argument throws NullPointerException.
        if (!newValue.equals(this.sortBy.d()))
            this.sortBy.k(newValue);
    }

    /**
     * Assigns the new value of {@link #sortDirection}.
     *
     * @param newValue See {@link #sortDirection}.
     */
    public void setSortDirection(final SortDirection newValue) {
        if (!newValue.equals(this.sortDirection.d()))
            this.sortDirection.k(newValue);
    }

    /**
     * Toggles the state of {@link #sortDirection}.
     */
    public void toggleSortDirection() {
        // requireNonNull throws if sortDirection holds no value; it starts as Ascending. Ascending
        // becomes Descending, and any other value becomes Ascending.
        setSortDirection(
                SortDirection.Ascending.equals(
                        Objects.requireNonNull(this.sortDirection.d())
                )
                        ? SortDirection.Descending
                        : SortDirection.Ascending
        );
    }
}
