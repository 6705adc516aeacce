/*
 * Gives access to the operation history table through one DAO taken from the app's Room database
 * singleton. The full history is exposed as LiveData for observers. Each write and each bulk read
 * is wrapped in an AsyncTask so it runs off the main thread. Callers pass the repository's dao
 * field into a task's constructor, and the task's execute parameters become the arguments of the
 * DAO call.
 */
package app.operation.history;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.List;

public class OperationHistoryRepository {
  public final HistoryDao dao;

  /**
   * Fetched once in the constructor, so every observer of this repository shares the same LiveData
   * instance.
   */
  public final LiveData<List<ComponentData>> history;

  public OperationHistoryRepository(Application application) {
    dao = AppManagerDatabase.getInstance(application).operationHistoryDao();
    history = dao.getHistory();
  }

  public static class DeleteAllTask extends AsyncTask {

    public final HistoryDao dao;

    public DeleteAllTask(HistoryDao historyDao) {
      dao = historyDao;
    }

    @Override
    public Object doInBackground(Object[] params) {
      dao.deleteAll();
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
      // The cast needs the caller to pass an actual Long[] to execute; separate values given as
      // varargs to this raw task arrive as an Object[] and throw ClassCastException.
      Long[] ids = (Long[]) params;
      // A null id matches no rowid, so that entry deletes nothing.
      dao.deleteByIds(ids);
      return null;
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
      // The entries are written in one transaction, so a failure part way through writes none.
      dao.insert(entries);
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
      // The returned list is handed to onPostExecute on the main thread.
      return dao.getAll();
    }
  }
}
