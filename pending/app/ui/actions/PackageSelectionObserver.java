package app.ui.actions;

import b.p.r;
import b.p.s;

import com.dalrimex.appmanager.components.service.ComponentOperationService;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class PackageSelectionObserver implements s {

    public final ApplicationListFragment2 fragment;

    @Override
    public final void a(Object object) {
        ApplicationListFragment2 fragment = this.fragment;
        String value = (String) object;
        Objects.requireNonNull(fragment);
        // Runs only while the operation service is running and the value is non-empty. The value
        // becomes the progress dialog's message.
        if (ComponentOperationService.isRunning() && !AppUtils.isEmpty(value)) {
            final ProgressViewModel viewModel =
                    DialogViewModels.obtainViewModel(fragment.requireActivity(),
                            ProgressViewModel.class,
                            0);
            // The dialog id matches the key passed to obtainViewModel.
            viewModel.dialogId = 0;
            r<Boolean> spinnerEnabled = viewModel.spinnerEnabled;
            Boolean enabled = Boolean.TRUE;
            spinnerEnabled.k(enabled);
            viewModel.progress.k(0);
            viewModel.message.k(value);
            viewModel.max.k(0);
            viewModel.positiveButtonVisible.k(enabled);
            // Kept in registry so ProgressDismissObserver can dismiss this dialog later.
            fragment.registry = viewModel;
            fragment.runOperations(AppUtils.getProgressEntries(viewModel), false);
        }
    }

    public PackageSelectionObserver(final ApplicationListFragment2 fragment) {
        this.fragment = fragment;
    }

}
