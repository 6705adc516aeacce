package app.ui.filter;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.filter.ApplicationFilterFragment;

import app.base.activity.AppUtils;

/**
 * Observes the name filter for the application list and updates the text displayed for it.
 */
public final class NameFilterObserver implements Observer<String> {
    /**
     * {@link ApplicationFilterFragment}
     */
    public final ApplicationFilterFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment {@link ApplicationFilterFragment}
     */
    public NameFilterObserver(final ApplicationFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChanged(final String text) {

        // Matching text is left alone, so setting it does not reset the cursor while typing or
        // fire the field's text listeners again.
        if (!AppUtils.areEqual(this.fragment.binding.editName.getText(), text)) {
            this.fragment.binding.editName.setText(text);
        }
    }
}
