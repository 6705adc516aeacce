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
            // The sort field selects which row is shown as active.
            switch (fileSortBy) {
            // Name activates the second row and LastModified the first: the rows are last
            // modified, name and size.
            case Name:
                // INVISIBLE rather than GONE keeps the hidden icons' space, so the rows do not
                // shift when the sort changes.
                this.fragment.binding.iconOne.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.VISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.INVISIBLE);

                this.fragment.binding.rowOne.setActivated(false);
                this.fragment.binding.rowTwo.setActivated(true);
                this.fragment.binding.rowThree.setActivated(false);
                break;
            case LastModified:
                this.fragment.binding.iconOne.setVisibility(View.VISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.INVISIBLE);

                this.fragment.binding.rowOne.setActivated(true);
                this.fragment.binding.rowTwo.setActivated(false);
                this.fragment.binding.rowThree.setActivated(false);
                break;
            case Size:
                this.fragment.binding.iconOne.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconTwo.setVisibility(View.INVISIBLE);
                this.fragment.binding.iconThree.setVisibility(View.VISIBLE);

                this.fragment.binding.rowOne.setActivated(false);
                this.fragment.binding.rowTwo.setActivated(false);
                this.fragment.binding.rowThree.setActivated(true);
                break;
            // Any other constant leaves every row and icon unchanged. A new FileSortBy constant
            // needs its own case here.
            default:
                break;
            }
        }
    }
}
