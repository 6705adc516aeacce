package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationState;

/**
 * Updates the displayed text for the state filter button whenever the filter model changes.
 */
public final class StateTextObserver implements Observer<ApplicationState> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public StateTextObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final ApplicationState model) {
        // The value must be non-null because its label is read directly; requireContext throws if
        // the fragment is no longer attached.
        this.fragment.binding.buttonState.setText(model.getLabel(this.fragment.requireContext()));
    }
}
