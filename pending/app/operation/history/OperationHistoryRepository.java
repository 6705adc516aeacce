package app.operation.history;

import android.app.Application;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import app.base.activity.AppUtils;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Exposes the history as observable data, newest date first, and runs writes as background tasks
 * against the same dao.
 */
public class OperationHistoryRepository {
  public final HistoryDao dao;

  public final LiveData<List<ComponentData>> history;

  public OperationHistoryRepository(Application application) {
    dao = AppManagerDatabase.getInstance(application).operationHistoryDao();
    // The dao must be the RoomHistoryDao implementation; any other HistoryDao fails this cast.
    RoomHistoryDao roomHistoryDao = (RoomHistoryDao) dao;
    Objects.requireNonNull(roomHistoryDao);
    b.v.i_2 query = b.v.i_2.S("select * from operation_history order by date desc", 0);
    // The observed data is tied to the operation_history table, so every task below that changes
    // that table makes it query again.
    history = roomHistoryDao.database.e.b(new String[]{"operation_history"}, false, new HistoryQueryCallable(roomHistoryDao, query));
  }

  public static class DeleteAllTask extends AsyncTask {

    public final HistoryDao dao;

    public DeleteAllTask(HistoryDao historyDao) {
      dao = historyDao;
    }

    @Override
    public Object doInBackground(Object[] params) {
      Void[] voids = (Void[]) params;
      RoomHistoryDao roomHistoryDao = (RoomHistoryDao) dao;
      roomHistoryDao.database.b();
      b.x.a.f.f_2 statement = roomHistoryDao.deleteAllStatement.a();
      roomHistoryDao.database.c();
      try {
        // database.k() runs only after N() returns, so a throw from N() skips it and goes straight
        // to database.g().
        statement.N();
        roomHistoryDao.database.k();
      } catch (Throwable th) {
        roomHistoryDao.database.g();
        // On failure the statement is handed back here before rethrowing, because the return path
        // below is not reached.
        roomHistoryDao.deleteAllStatement.c(statement);
        throw th;
      }
      roomHistoryDao.database.g();
      b.v.l deleteAllStatement = roomHistoryDao.deleteAllStatement;
      // hand the shared statement back for reuse
      if (statement == deleteAllStatement.c) {
        deleteAllStatement.a.set(false);
      }
      return null;
    }
  }

  public static class DeleteByIdsTask extends AsyncTask {

    public final HistoryDao dao;

    public DeleteByIdsTask(HistoryDao historyDao) {
      dao = historyDao;
    }

    @Override
    public Object doInBackground(Object[] params) {
      Long[] ids = (Long[]) params;
      RoomHistoryDao roomHistoryDao = (RoomHistoryDao) dao;
      roomHistoryDao.database.b();
      StringBuilder builder = new StringBuilder();
      builder.append("delete from `operation_history` where `rowid` in (");
      // Adds one placeholder per id, so three ids give "in (?,?,?)".
      b.v.o.c_2.a(builder, ids.length);
      builder.append(")");
      b.x.a.f.f_2 statement = roomHistoryDao.database.d(builder.toString());
      // Bind positions start at 1, so the ids take positions 1 to ids.length in array order.
      int i = 1;
      for (Long id : ids) {
        if (id == null) {
          // A null id is bound as NULL; it matches no rowid, so that entry deletes nothing.
          statement.b.bindNull(i);
        } else {
          statement.b.bindLong(i, id.longValue());
        }
        i++;
      }
      roomHistoryDao.database.c();
      try {
        statement.N();
        roomHistoryDao.database.k();
        return null;
      } finally {
        roomHistoryDao.database.g();
      }
    }
  }

  public static class InsertTask extends AsyncTask {

    public final HistoryDao dao;

    public InsertTask(HistoryDao historyDao) {
      dao = historyDao;
    }

    @Override
    public Object doInBackground(Object[] params) {
      ComponentData[] entries = (ComponentData[]) params;
      RoomHistoryDao roomHistoryDao = (RoomHistoryDao) dao;
      roomHistoryDao.database.b();
      roomHistoryDao.database.c();
      try {
        b.v.b_2<ComponentData> adapter = roomHistoryDao.insertionAdapter;
        // One statement is reused for every entry, and the finally below returns it even when an
        // entry throws.
        b.x.a.f.f_2 statement = adapter.a();
        try {
          for (ComponentData entry : entries) {
            adapter.d(statement, entry);
            statement.a();
          }
        } finally {
          adapter.c(statement);
        }
        // Reached only when every entry was written, so a failure part way through skips it.
        roomHistoryDao.database.k();
      } finally {
        roomHistoryDao.database.g();
      }
      return null;
    }
  }

  public static class LoadAllTask extends AsyncTask {

    public final HistoryDao dao;

    public LoadAllTask(HistoryDao historyDao) {
      dao = historyDao;
    }

    @Override
    public Object doInBackground(Object[] params) {
      Void[] voids = (Void[]) params;
      RoomHistoryDao roomHistoryDao = (RoomHistoryDao) dao;
      Objects.requireNonNull(roomHistoryDao);
      // Unlike the observed query, this one is built per call and released in the finally after
      // the cursor is closed.
      b.v.i_2 query = b.v.i_2.S("select * from operation_history order by date desc", 0);
      roomHistoryDao.database.b();
      Cursor cursor = b.v.o.b_2.a(roomHistoryDao.database, query, false, null);
      try {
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
          ComponentType componentType = AppUtils.toComponentType(cursor.isNull(componentTypeIndex) ? null : Integer.valueOf(cursor.getInt(componentTypeIndex)));
          Date date = AppUtils.toDate(cursor.isNull(dateIndex) ? null : Long.valueOf(cursor.getLong(dateIndex)));
          arrayList.add(new ComponentData(rowId, applicationName, componentType, date, cursor.getString(labelIndex), cursor.getString(nameIndex), AppUtils.toOperation(cursor.isNull(operationIndex) ? null : Integer.valueOf(cursor.getInt(operationIndex))), cursor.getString(packageNameIndex)));
        }
        return arrayList;
      } finally {
        cursor.close();
        query.U();
      }
    }
  }
}
