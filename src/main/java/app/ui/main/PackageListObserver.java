package app.ui.main;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.ui.MainActivity;

/**
 * Refreshes the application list when the observed flag is false.
 */
public final class PackageListObserver implements Observer<Boolean> {

    /**
     * The parent activity
     */
    public final MainActivity activity;

    public PackageListObserver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The observed value must be a non-null Boolean, since it is unboxed. The list is reloaded
     * only on false; true leaves it as is.
     */
    @Override
    public final void onChanged(Boolean loading) {
        if (!loading) {
            activity.appListViewModel.setItems(ApplicationWatcher.getInstance().getApplications());
        }
    }
}
