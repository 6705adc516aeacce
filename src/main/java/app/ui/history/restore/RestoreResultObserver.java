/*
 * Handles the entries read from a restored history document. An empty list reports failure and
 * cancels; otherwise entries for excluded packages are dropped, and only Disable and Enable
 * entries are handed to ComponentOperationService. The activity then shows success and finishes
 * with RESULT_OK, whether or not any entry was started.
 */
package app.ui.history.restore;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.base.activity.AppUtils;
import app.components.entries.ComponentInfo;
import app.manager.repository.ApplicationRepository;

import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.history.restore.RestoreHistoryActivity;

import java.util.ArrayList;

public final class RestoreResultObserver implements Observer {

    /**
     * {@link RestoreHistoryActivity} instance.
     */
    public final RestoreHistoryActivity activity;

    /**
     * {@link RestoreResultObserver} constructor initializes instance variables.
     *
     * @param historyActivity {@link RestoreHistoryActivity} instance.
     */
    public RestoreResultObserver(RestoreHistoryActivity historyActivity) {
        activity = historyActivity;
    }

    /**
     * {@inheritDoc}
     * Called when the Live Data changes with a new value from a push update.
     *
     * @param data List of {@link ComponentInfo} entries read from the restored document.
     */
    @Override
    public void onChanged(Object data) {
        @SuppressWarnings("unchecked")
        final ArrayList<ComponentInfo> componentInfos = (ArrayList<ComponentInfo>) data;
        // Returning here keeps the success toast and RESULT_OK below from also running.
        if (AppUtils.size(componentInfos) <= 0) {
            Toast.makeText(activity, R.string.restore_failure, Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
            return;
        }

        final ArrayList<ComponentInfo> current = new ArrayList<>();
        for (@NonNull ComponentInfo item : componentInfos) {
            // An excluded package is skipped even when its operation is Disable or Enable, and
            // entries with other operations, such as Uninstall or ClearData, are skipped too.
            if (ApplicationRepository.excludedPackages.contains(item.packageName)) {
                continue;
            } else if (Operation.Disable.equals(item.operation) ||
                    Operation.Enable.equals(item.operation)) {
                current.add(item);
            }
        }

        // The service starts only with a non-empty list. For example, three entries that are all
        // Uninstall leave current empty, yet success is still reported.
        if (AppUtils.size(current) > 0) {
            ComponentOperationService.start(activity, current);
        }

        Toast.makeText(activity, R.string.restore_success, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
