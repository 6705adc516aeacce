package app.widget.action;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.ui.widget.action.HandleWidgetActionActivity;

/**
 * Observer of a {@link Boolean} state. When the state is false, passes the apps of the
 * {@link ApplicationWatcher} to the {@link HandleWidgetActionViewModel}.
 */
public final class ApplicationWatcherObserver implements Observer {

    /**
     * Owning {@link HandleWidgetActionActivity}.
     */
    private final HandleWidgetActionActivity activity;

    /**
     * Creates a new {@link ApplicationWatcherObserver}.
     *
     * @param activity Owning {@link HandleWidgetActionActivity}.
     */
    public ApplicationWatcherObserver(@NonNull final HandleWidgetActionActivity activity) {
        this.activity = activity;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Object value) {
        final Boolean loading = (Boolean) value;
        // Unboxing throws a NullPointerException if the observed value is null. Apps are pushed
        // only when the value is false; true leaves the view model unchanged.
        if (!loading) {
            activity.viewModel.setApps(ApplicationWatcher.getInstance().getApplications());
        }
    }

}
