package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationType;

/**
 * Updates the displayed text for the type filter button whenever the filter model changes.
 */
public final class TypeTextObserver implements Observer<ApplicationType> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public TypeTextObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final ApplicationType type) {
        // The value must be non-null because its label is read directly; requireContext throws if
        // the fragment is no longer attached.
        this.fragment.binding.buttonType.setText(type.getLabel(this.fragment.requireContext()));
    }
}
