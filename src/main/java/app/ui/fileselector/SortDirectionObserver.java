package app.ui.fileselector;

import androidx.lifecycle.Observer;

import com.dalrimex.models.SortDirection;

/****************************************************************************
 * An {@link Observer} for {@link SortDirection} live data in {@link SortDialogFragment}.
 ****************************************************************************/
public final class SortDirectionObserver implements Observer<SortDirection> {

    // Member Variables
    // =============================================================================================================

    /**
     * A {@link SortDialogFragment} for which this {@link Observer} was intended for.
     */
    public final SortDialogFragment fragment;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for SortDirectionObserver.
     *
     * @param parent A {@link SortDialogFragment} for which this {@link Observer} was intended for.
     */
    public SortDirectionObserver(final SortDialogFragment parent) {
        this.fragment = parent;
    }


    // Observer Members
    // =============================================================================================================

    @Override
    public final void onChanged(final SortDirection direction) {
        // Null values are ignored and the icons stay as they were. All three rows get the same
        // direction icon. SortByObserver decides which of them is visible, so both observers are
        // needed for a complete display.
        if (null != direction) {
            this.fragment.binding.iconOne.setImageResource(direction.getIconResId());
            this.fragment.binding.iconTwo.setImageResource(direction.getIconResId());
            this.fragment.binding.iconThree.setImageResource(direction.getIconResId());
        }
    }
}
