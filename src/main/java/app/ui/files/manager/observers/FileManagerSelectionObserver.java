/*
 * Keeps the toolbar's contextual action mode in step with the view model's selected files. It
 * starts a mode when files are selected and none is running, finishes a running one when the list
 * is empty, and shows the selection count as the mode's title. A null list is ignored entirely.
 */
package app.ui.files.manager.observers;

import android.view.ActionMode;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;

import app.base.activity.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Observes the {@link FileManagerViewModel#selectedFiles} field.
 */
public final class FileManagerSelectionObserver implements Observer<ArrayList<File>>
{
    /** The activity reference. */
    public final FileManagerActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileManagerSelectionObserver(final FileManagerActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onChanged(final ArrayList<File> selectedFiles)
    {
        if (selectedFiles != null)
        {
            // Start the action mode on the first selection, finish it when nothing is selected.
            if (AppUtils.size(selectedFiles) > 0)
            {
                if (activity.viewModel.getActionMode() == null)
                {
                    // Started only when the view model holds no mode, so a later selection does
                    // not open a second one.
                    activity.binding.appBar.toolbar.startActionMode(activity.actionModeCallback);
                }
            }
            else
            {
                ActionMode mode = activity.viewModel.getActionMode();
                if (mode != null)
                {
                    mode.finish();
                }
            }
            // The mode is read again after the branch above, and the title counts the view model's
            // current list, so three selected files give the title "3".
            ActionMode mode = activity.viewModel.getActionMode();
            if (mode != null)
            {
                mode.setTitle(String.valueOf(AppUtils.size(activity.viewModel.selectedFiles.getValue())));
            }
        }
    }
}
