package app.ui.history;

import android.os.AsyncTask;
import android.view.View;

import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;

import com.dalrimex.appmanager.ui.history.HistoryFragment;

/**
 * Deletes the currently selected history entry when clicked, and clears the selection so a second
 * click does nothing.
 */
public final class HistoryClearListener implements View.OnClickListener {

    /**
     * {@link HistoryFragment} instance which contains the {@link HistoryViewModel}.
     */
    public final HistoryFragment fragment;

    /**
     * {@link HistoryClearListener} constructor initializes instance variables.
     *
     * @param dataFragment {@link HistoryFragment}.
     */
    public HistoryClearListener(HistoryFragment dataFragment) {
        fragment = dataFragment;
    }

    /**
     * {@inheritDoc}
     * Invoked when a view has been clicked, it hands the selected entry to a repository task
     * and clears the selection.
     *
     * @param v {@link View} which was clicked.
     */
    @Override
    public void onClick(View v) {
        HistoryViewModel viewModel = fragment.viewModel;
        // The selection is read and cleared under the view model's lock, so only one click can
        // hand a given entry to the delete task.
        synchronized (viewModel.lock) {
            ComponentData selected = viewModel.selected;
            if (selected != null) {
                // The delete runs on the thread pool. The selection is cleared right away, without
                // waiting for the delete to finish.
                new OperationHistoryRepository.DeleteByIdsTask(viewModel.repository.dao)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                new Long[]{selected.rowId});
                viewModel.selected = null;
            }
        }
    }
}
