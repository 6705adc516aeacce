package app.ui.filter;

import android.widget.CompoundButton;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

/**
 * Updates the auto-start filter of the view model whenever the user toggles the auto-start switch.
 */
public final class AutoStartCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public AutoStartCheckListener(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Every toggle, including one caused by AutoStartCheckObserver calling setChecked, passes
        // the new state on to autoStartFilter.
        this.fragment.viewModel.autoStartFilter.setValue(isChecked);
    }
}
