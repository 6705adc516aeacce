/*
 * Builds a backup that holds only the most recent enable or disable operation for each component,
 * serialized as "operations".
 */
package app.backup;

import com.dalrimex.appmanager.components.models.Operation;

import app.components.entries.ComponentInfo;
import app.operation.history.ComponentData;
import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;

public final class OperationsBackup {

    /**
     * List of {@link ComponentInfo} instances.
     */
    @Json(name = "operations")
    public final ArrayList<ComponentInfo> operations = new ArrayList<>();

    public OperationsBackup(ComponentData... data) {
        HashMap<String, ComponentData> backups = new HashMap<>();

        ComponentData backup;
        for (ComponentData item : data) {
            // Operations other than Disable and Enable are not backed up.
            if (!Operation.Disable.equals(item.operation) && !Operation.Enable.equals(item.operation)) {
                continue;
            }

            // Keep only the newest operation per component.
            backup = backups.get(item.getKey());
            // On equal timestamps the record met first stays; for example, two records with the
            // same key and the same time keep the earlier array element.
            if (null != backup && item.date.getTime() <= backup.date.getTime()) {
                continue;
            }

            backups.put(item.getKey(), item);
        }

        // HashMap order sets the order of the list.
        for (ComponentData item : backups.values()) {
            operations.add(new ComponentInfo(item));
        }
    }
}
