package app.ui.actions;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.service.ComponentOperationService;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.dialog.progress.ProgressViewModel;

import java.util.Objects;

public final class PackageSelectionObserver implements Observer {

    public final ApplicationListFragment2 fragment;

    @Override
    public final void onChanged(Object object) {
        ApplicationListFragment2 fragment = this.fragment;
        String value = (String) object;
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
            MutableLiveData<Boolean> spinnerEnabled = viewModel.indeterminate;
            Boolean enabled = Boolean.TRUE;
            spinnerEnabled.setValue(enabled);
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

    public PackageSelectionObserver(final ApplicationListFragment2 fragment) {
        this.fragment = fragment;
    }

}
