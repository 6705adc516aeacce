package app.ui.actions;

import b.m.b.m;
import b.p.r;
import b.p.s;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;
import app.resources.ResourceUtils;

public final class ExportStartObserver implements s {

    public final ApplicationListFragment2 fragment;

    @Override
    public final void a(Object ignored) {
        ApplicationListFragment2 fragment = this.fragment;
        m activity = fragment.requireActivity();
        String message = ResourceUtils.getString(activity, R.string.exporting);
        final ProgressViewModel viewModel =
                DialogViewModels.obtainViewModel(activity, ProgressViewModel.class, 0);
        // Same settings as the dialog in PackageSelectionObserver; only the message differs.
        viewModel.dialogId = 0;
        r<Boolean> spinnerEnabled = viewModel.spinnerEnabled;
        Boolean enabled = Boolean.TRUE;
        spinnerEnabled.k(enabled);
        viewModel.progress.k(0);
        viewModel.message.k(message);
        viewModel.max.k(0);
        viewModel.positiveButtonVisible.k(enabled);
        // Stored so ExportResultObserver can dismiss this same dialog when the export reports its
        // result.
        fragment.operationProgress = viewModel;
        fragment.runOperations(AppUtils.getProgressEntries(viewModel), false);
    }

    public ExportStartObserver(final ApplicationListFragment2 fragment) {
        this.fragment = fragment;
    }

}
