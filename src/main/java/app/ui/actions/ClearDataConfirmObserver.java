/*
 * Runs clear data on the fragment's selected entries when a confirmation dialog reports its
 * positive button.
 */
package app.ui.actions;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.view.Button;

import java.util.Objects;

public final class ClearDataConfirmObserver implements Observer<Button> {

    public final BaseApplicationListFragment fragment;

    @Override
    public final void onChanged(Button button) {
        Objects.requireNonNull(fragment);
        // Any other button, or a null value, does nothing. A null fragment throws before this
        // check.
        if (Button.POSITIVE.equals(button)) {
            fragment.performOperation(Operation.ClearData, fragment.getSelectedEntries());
        }
    }

    public ClearDataConfirmObserver(final BaseApplicationListFragment fragment) {
        this.fragment = fragment;
    }

}
