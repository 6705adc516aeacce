package app.ui.actions;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.snackbar.Snackbar;

public final class ExportResultObserver implements Observer<Boolean> {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onChanged(Boolean value) {
        // Unboxing throws on null, so the result must be true or false.
        // Assumes ExportStartObserver has already set operationProgress.
        fragment.operationProgress.dismiss();
        fragment.showSnackbar(value ? R.string.export_success : R.string.export_failure,
                Snackbar.LENGTH_LONG);
    }

    public ExportResultObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
