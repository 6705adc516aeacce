package app.ui.fileselector;

import android.view.View;

/****************************************************************************
 * A {@link View.OnClickListener} for handling click events on the file type icon of
 * a {@link FileSelectorAdapter.FileViewHolder} in a {@link FileSelectorAdapter}.
 ****************************************************************************/
public final class FileViewHolderClickListener implements View.OnClickListener {


    // Member Variables
    // =============================================================================================================

    /**
     * The {@link FileSelectorAdapter.FileViewHolder} for which this listener was assigned to.
     */
    public final FileSelectorAdapter.FileViewHolder holder;


    // Constructors
    // =============================================================================================================

    /**
     * A constructor for FileViewHolderClickListener.
     *
     * @param viewHolder The {@link FileSelectorAdapter.FileViewHolder} for which this listener was assigned to.
     */
    @SuppressWarnings("WeakerAccess")
    public FileViewHolderClickListener(final FileSelectorAdapter.FileViewHolder viewHolder) {
        this.holder = viewHolder;
    }


    // OnClickListener Members
    // =============================================================================================================

    @Override
    public void onClick(final View view) {
        // FileViewHolder attaches this listener only when its adapter allows multiple selection.
        // Selection goes by the holder's item key rather than its position, so it still targets
        // the same file if positions shift.
        this.holder.adapter.selectById(holder.getItemId());
    }
}
