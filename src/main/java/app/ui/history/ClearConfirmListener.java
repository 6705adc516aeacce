package app.ui.history;

import androidx.lifecycle.Observer;

import app.components.entries.ComponentInfo;

import androidx.fragment.app.FragmentActivity;

import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.view.Button;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Reacts to the confirmation dialog's button. Only the positive button starts an operation on the
 * single stored entry.
 */
public final class ClearConfirmListener implements Observer {

    /**
     * Host handed to the {@link ComponentOperationService}.
     */
    public final FragmentActivity activity;

    /**
     * {@link ComponentInfo} entry.
     */
    public final ComponentInfo entry;

    /**
     * {@link ClearConfirmListener} constructor initializes instance variables.
     *
     * @param host    host handed to the {@link ComponentOperationService}.
     * @param item    {@link ComponentInfo} entry.
     */
    public ClearConfirmListener(FragmentActivity host, ComponentInfo item) {
        activity = host;
        entry = item;
    }

    /**
     * {@inheritDoc}
     * Called when the Live Data change with new values from push updates.
     */
    @Override
    public void onChanged(Object data) {
        Button button = (Button) data;
        if (Button.POSITIVE.equals(button)) {
            // The entry is wrapped in a mutable ArrayList because the service is given an
            // ArrayList, as in the restore flow.
            ComponentOperationService.start(activity,
                    new ArrayList<>(Collections.singletonList(entry)));
        }
    }
}
