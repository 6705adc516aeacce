package app.ui.application.details.observers;

import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;

/**
 * An Observer implementation which updates the title view's text whenever it differs from the observed value.
 */
public final class TitleObserver implements Observer<String> {

    /**
     * The Activity which contains this Observer.
     */
    public final ApplicationDetailsActivity activity;

    /**
     * Constructor for {@link TitleObserver} objects.
     *
     * @param activity {@link #activity}
     */
    public TitleObserver(final ApplicationDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final String title) {
        // The text is set only when it differs. getText returns a CharSequence, so the comparison
        // goes through AppUtils.areEqual rather than String.equals.
        if (!AppUtils.areEqual(activity.binding.titleView.getText(), title)) {
            activity.binding.titleView.setText(title);
        }
    }
}
