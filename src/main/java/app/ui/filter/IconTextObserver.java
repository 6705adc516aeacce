package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;
import com.dalrimex.appmanager.ui.application.filter.models.ApplicationIcon;

/**
 * Updates the displayed text for the icon filter button whenever the filter model changes.
 */
public final class IconTextObserver implements Observer<ApplicationIcon> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public IconTextObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final ApplicationIcon icon) {
        // The value must be non-null because its label is read directly; requireContext throws if
        // the fragment is no longer attached.
        this.fragment.binding.buttonIcon.setText(icon.getLabel(this.fragment.requireContext()));
    }
}
