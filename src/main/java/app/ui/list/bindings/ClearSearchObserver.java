package app.ui.list.bindings;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.list.ApplicationListFragment;

/**
 * An {@link Observer} that clears the label text.
 */
public final class ClearSearchObserver implements Observer<Boolean> {

    /**
     * An instance of {@link ApplicationListFragment}.
     */
    public final ApplicationListFragment fragment;

    /**
     * Construct the listener.
     *
     * @param fragment An instance of {@link ApplicationListFragment}.
     */
    public ClearSearchObserver(final ApplicationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(final Boolean clear) {
        // Null and false are ignored. Only true clears the count label, and the search text is
        // left as it is.
        if (clear != null && clear.booleanValue()) {
            this.fragment.binding.labelText.setText(null);
        }
    }
}
