package app.operation.history;

import android.database.Cursor;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.components.models.ComponentType;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Runs the same query on every call and maps each row of operation_history to a ComponentData. The
 * query is kept for repeated calls, so it is released only when this object is finalized.
 */
public class OperationHistoryQuery implements Callable {
  public final RoomHistoryDao dao;
  public final b.v.i_2 query;

  public OperationHistoryQuery(RoomHistoryDao dao, b.v.i_2 query) {
    this.dao = dao;
    this.query = query;
  }

  @Override
  public Object call() {
    Cursor cursor = b.v.o.b_2.a(dao.database, query, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the row mapping does not
      // depend on the column order of the select.
      int rowIdIndex = b.t.m.d(cursor, "rowid");
      int applicationNameIndex = b.t.m.d(cursor, "applicationName");
      int componentTypeIndex = b.t.m.d(cursor, "componentType");
      int dateIndex = b.t.m.d(cursor, "date");
      int labelIndex = b.t.m.d(cursor, "label");
      int nameIndex = b.t.m.d(cursor, "name");
      int operationIndex = b.t.m.d(cursor, "operation");
      int packageNameIndex = b.t.m.d(cursor, "packageName");
      ArrayList arrayList = new ArrayList(cursor.getCount());
      while (cursor.moveToNext()) {
        long rowId = cursor.getLong(rowIdIndex);
        String applicationName = cursor.getString(applicationNameIndex);
        // isNull is checked first so a SQL NULL reaches the converter as null instead of as the
        // number 0.
        ComponentType componentType = AppUtils.toComponentType(cursor.isNull(componentTypeIndex) ? null : Integer.valueOf(cursor.getInt(componentTypeIndex)));
        Date date = AppUtils.toDate(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
        arrayList.add(new ComponentData(rowId, applicationName, componentType, date, cursor.getString(labelIndex), cursor.getString(nameIndex), AppUtils.toOperation(cursor.isNull(operationIndex) ? null : Integer.valueOf(cursor.getInt(operationIndex))), cursor.getString(packageNameIndex)));
      }
      // An empty table gives an empty list, never null.
      return arrayList;
    } finally {
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    query.U();
  }
}
