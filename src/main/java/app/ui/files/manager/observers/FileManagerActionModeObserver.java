/*
 * Clears the file list's selection whenever the observed action mode becomes null, so leaving
 * contextual mode also drops the highlighted items. The adapter and its tracker are read from the
 * fragment on each change, and nothing happens while a mode is active.
 */
package app.ui.files.manager.observers;

import android.view.ActionMode;

import androidx.lifecycle.Observer;
import androidx.recyclerview.selection.SelectionTracker;

import com.dalrimex.appmanager.ui.files.manager.FileManagerFragment;

import app.ui.list.selection.SelectableListAdapter;

/**
 * Observes the {@link FileManagerViewModel#actionMode} field.
 */
public final class FileManagerActionModeObserver implements Observer<ActionMode>
{
    /** The fragment reference. */
    public final FileManagerFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment  fragment reference.
     */
    public FileManagerActionModeObserver(final FileManagerFragment fragment)
    {
        super();

        this.fragment = fragment;
    }

    @Override
    public void onChanged(final ActionMode actionMode)
    {
        // Once the action mode is gone, the selection is cleared.
        if (actionMode == null)
        {
            // The adapter or its tracker may not exist yet, so each is checked first and a missing
            // one turns the call into a no-op.
            SelectableListAdapter adapter = fragment.adapter;
            if (adapter != null)
            {
                SelectionTracker selectionTracker = adapter.tracker;
                if (selectionTracker != null)
                {
                    selectionTracker.clearSelection();
                }
            }
        }
    }
}
