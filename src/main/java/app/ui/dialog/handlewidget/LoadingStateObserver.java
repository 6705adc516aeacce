/*
 * Switches the dialog's empty-list text according to ApplicationWatcher's loading state. When
 * loading ends, it hands the loaded applications to the view model, and from there they reach the
 * adapter through ApplicationListObserver.
 */
package app.ui.dialog.handlewidget;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;

/**
 * Observes the loading state for application list.
 */
public final class LoadingStateObserver implements Observer {

    public final HandleWidgetActionDialogFragment fragment;

    public LoadingStateObserver(final HandleWidgetActionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(final Object value) {
        final Boolean loading = (Boolean) value;
        if(loading) {
            fragment.binding.footer.textView.setText(R.string.loading_applications);
            // Returning here skips setApps while loading is still under way.
            return;
        }
        // After loading, the text becomes the no-applications message and the full list is
        // reloaded.
        fragment.binding.footer.textView.setText(R.string.no_applications);
        fragment.getViewModel().setApps(ApplicationWatcher.getInstance().getApplications());
    }

}
