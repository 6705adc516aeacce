/*
 * A Room row of the operation_history table, describing one operation on an application or on one
 * of its components. Room builds it through the full constructor, whose parameters match the
 * columns.
 */
package app.operation.history;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;

import java.util.Date;

import app.base.activity.AppUtils;

/**
 An operation run on an application or component, as recorded in the history
 */
@Entity(tableName = "operation_history")
public class ComponentData{

    /**
     * Stored in the column rowid. When rowId is 0 on insert, Room assigns a new id; the history's
     * delete-by-ids query matches this column.
     */
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "rowid")
    public long rowId;

    public String applicationName;

    /**
     * Room can't store componentType, date or operation by itself, so these fields rely on type
     * converters registered on the database.
     */
    public ComponentType componentType;

    public Date date;

    public String label;

    public String name;

    public Operation operation;

    public String packageName;

    public ComponentData(final long rowId, final String applicationName, final ComponentType componentType, final Date date, final String label, final String name, final Operation operation, final String packageName){
        this.rowId = rowId;
        this.applicationName = applicationName;
        this.componentType = componentType;
        this.date = date;
        this.label = label;
        this.name = name;
        this.operation = operation;
        this.packageName = packageName;
    }

    /**
     The package name, followed by "/" and the component name when there is one
     */
    public String getKey(){
        // For example, package "a.b" with name "C" gives "a.b/C", and a null or empty name gives
        // "a.b".
        return packageName + (AppUtils.isNullOrEmpty(name) ? "" : "/" + name);
    }
}
