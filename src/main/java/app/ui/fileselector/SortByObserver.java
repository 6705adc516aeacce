package app.ui.fileselector;

import android.view.View;

import androidx.lifecycle.Observer;

import com.dalrimex.io.FileSortBy;

/****************************************************************************
 * An {@link Observer} for {@link FileSortBy} live data in {@link SortDialogFragment}.
 ****************************************************************************/
public final class SortByObserver implements Observer<FileSortBy> {

    // Member Variables
    // =============================================================================================================

    /**
     * A {@link SortDialogFragment} for which this {@link Observer} was intended for.
     */
    public final SortDialogFragment fragment;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for SortByObserver.
     *
     * @param parent A {@link SortDialogFragment} for which this {@link Observer} was intended for.
     */
    public SortByObserver(final SortDialogFragment parent) {
        this.fragment = parent;
    }


    // Observer Members
    // =============================================================================================================

    @Override
    public final void onChanged(final FileSortBy fileSortBy) {
        // Null is ignored, which leaves the previous rows and icons in place.
        if (null != fileSortBy) {
            // The ordinal selects which row is shown as active.
            switch (fileSortBy.ordinal()) {
            // Ordinal 0 activates the second row and ordinal 1 the first. The mapping follows the
            // enum's declaration order, not the row order, so reordering FileSortBy changes which
            // row lights up.
            case 0:
                // INVISIBLE rather than GONE keeps the hidden icons' space, so the rows do not
                // shift when the sort changes.
                this.fragment.binding.iconOne.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.VISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.INVISIBLE);

                this.fragment.binding.rowOne.setActivated(false);
                this.fragment.binding.rowTwo.setActivated(true);
                this.fragment.binding.rowThree.setActivated(false);
                break;
            case 1:
                this.fragment.binding.iconOne.setVisibility(View.VISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.INVISIBLE);

                this.fragment.binding.rowOne.setActivated(true);
                this.fragment.binding.rowTwo.setActivated(false);
                this.fragment.binding.rowThree.setActivated(false);
                break;
            case 2:
                this.fragment.binding.iconOne.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.VISIBLE);

                this.fragment.binding.rowOne.setActivated(false);
                this.fragment.binding.rowTwo.setActivated(false);
                this.fragment.binding.rowThree.setActivated(true);
                break;
            // An ordinal above 2 leaves every row and icon unchanged. A new FileSortBy constant
            // needs its own case here.
            default:
                break;
            }
        }
    }
}
