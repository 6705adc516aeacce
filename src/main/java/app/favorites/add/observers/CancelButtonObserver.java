/*
 * Closes the add-favorites screen as cancelled when the observed value is the negative button; any
 * other button leaves the screen open.
 */
package app.favorites.add.observers;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;
import com.dalrimex.view.Button;

public final class CancelButtonObserver implements Observer {

    /**
     * The activity that will be notified.
     */
    public final AddFavoritesActivity activity;

    /**
     * Constructor.
     *
     * @param activity Instance.
     */
    public CancelButtonObserver(final AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(final Object value) {
        Button button = (Button) value;
        if (Button.NEGATIVE.equals(button)) {
            // The result is set before finish so that the caller receives RESULT_CANCELED.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
