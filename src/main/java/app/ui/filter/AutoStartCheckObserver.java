package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

/**
 * Updates the checked state of the auto-start switch whenever the auto-start filter changes.
 */
public final class AutoStartCheckObserver implements Observer<Boolean> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public AutoStartCheckObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final Boolean checked) {
        // A missing value counts as unchecked.
        final boolean isChecked = null != checked && checked;

        // Only a differing state is applied, since a change fires AutoStartCheckListener, which
        // writes back to autoStartFilter.
        if (this.fragment.binding.switchAutoStart.isChecked() != isChecked) {
            this.fragment.binding.switchAutoStart.setChecked(isChecked);
        }
    }
}
