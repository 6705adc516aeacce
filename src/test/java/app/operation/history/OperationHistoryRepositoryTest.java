package app.operation.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.AsyncTask;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationHistoryRepositoryTest{

    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void tearDown(){
        // Waits for an open in progress on Room's thread, which a close would deadlock
        AppManagerDatabase.getInstance(application).getOpenHelper().getWritableDatabase();
        AppManagerDatabase.getInstance(application).close();
        AppManagerDatabase.instance = null;
    }

    @Test
    public void recordedOperationsAreReadBackNewestFirst() throws Exception{
        final OperationHistoryRepository repository = new OperationHistoryRepository(application);
        new OperationHistoryRepository.InsertTask(repository.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ComponentData[]{
                new ComponentData(0, "Notes", ComponentType.Activity, new Date(1000), "Main", "com.example.notes.Main", Operation.Disable, "com.example.notes"),
                new ComponentData(0, "Notes", ComponentType.Application, new Date(2000), "Notes", null, Operation.Enable, "com.example.notes")}).get();

        @SuppressWarnings("unchecked")
        final List<ComponentData> history = (List<ComponentData>)new OperationHistoryRepository.LoadAllTask(repository.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

        assertEquals(2, history.size());
        assertEquals(Operation.Enable, history.get(0).operation);
        assertEquals(ComponentType.Application, history.get(0).componentType);
        assertEquals("com.example.notes", history.get(0).getKey());
        assertEquals(new Date(1000), history.get(1).date);
        assertEquals("com.example.notes/com.example.notes.Main", history.get(1).getKey());

        new OperationHistoryRepository.DeleteByIdsTask(repository.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[]{history.get(0).rowId}).get();
        final List<?> left = (List<?>)new OperationHistoryRepository.LoadAllTask(repository.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(1, left.size());
        assertEquals(history.get(1).rowId, ((ComponentData)left.get(0)).rowId);
    }
}
