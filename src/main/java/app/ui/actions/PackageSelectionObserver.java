package app.ui.actions;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.service.ComponentOperationService;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class PackageSelectionObserver implements Observer<String> {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onChanged(String value) {
        Objects.requireNonNull(fragment);
        // Runs only while the operation service is running and the value is non-empty. The value
        // becomes the progress dialog's message.
        if (ComponentOperationService.isRunning() && !AppUtils.isNullOrEmpty(value)) {
            final ProgressViewModel viewModel =
                    DialogViewModels.obtainViewModel(fragment.requireActivity(),
                            ProgressViewModel.class,
                            0);
            // The dialog id matches the key passed to obtainViewModel.
            viewModel.requestCode = 0;
            Boolean enabled = Boolean.TRUE;
            viewModel.indeterminate.setValue(enabled);
            viewModel.progress.setValue(0);
            viewModel.message.setValue(value);
            viewModel.max.setValue(0);
            // A dialog already open for this model only takes the new message: a second one would
            // stay open, since each dismiss request reaches one dialog.
            final boolean shown = enabled.equals(viewModel.visible.getValue());
            viewModel.visible.setValue(enabled);
            // Kept in selectionProgress so ProgressDismissObserver can dismiss this dialog later.
            fragment.selectionProgress = viewModel;
            if (!shown) {
                fragment.showDialog(AppUtils.createDialog(viewModel), false);
            }
        }
    }

    public PackageSelectionObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
