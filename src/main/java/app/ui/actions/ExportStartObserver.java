/*
 * Shows an indeterminate progress dialog with the exporting message when an export task starts.
 * Its view model is stored in the fragment so ExportResultObserver can dismiss it.
 */
package app.ui.actions;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;
import app.core.resources.ResourceUtils;

public final class ExportStartObserver implements Observer {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onChanged(Object ignored) {
        // The emitted value is never read, since it only marks the start.
        FragmentActivity activity = fragment.requireActivity();
        String message = ResourceUtils.getString(activity, R.string.exporting);
        final ProgressViewModel viewModel =
                DialogViewModels.obtainViewModel(activity, ProgressViewModel.class, 0);
        viewModel.requestCode = 0;
        // Progress and max are set to zero alongside the indeterminate flag.
        Boolean enabled = Boolean.TRUE;
        viewModel.indeterminate.setValue(enabled);
        viewModel.progress.setValue(0);
        viewModel.message.setValue(message);
        viewModel.max.setValue(0);
        viewModel.visible.setValue(enabled);
        fragment.operationProgress = viewModel;
        fragment.showDialog(AppUtils.createDialog(viewModel), false);
    }

    public ExportStartObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
