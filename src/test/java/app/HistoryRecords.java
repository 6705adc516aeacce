/*
 * Test helper that polls the operation history until it holds the expected number of distinct
 * records, with MainLooper.waitFor running the main looper between attempts.
 */
package app;

import static app.MainLooper.waitFor;

import android.content.Context;
import android.os.AsyncTask;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.List;
import java.util.TreeSet;
import java.util.function.Function;

import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;

/**
 Waits until the operation history holds {@code count} records and returns them, each as "operation " and its key
 */
public final class HistoryRecords{

    @SuppressWarnings("unchecked")
    public static TreeSet<String> history(final Context context, final int count, final Function<ComponentData, String> key){
        final TreeSet<String> records = new TreeSet<>();
        waitFor(() -> {
            // Each attempt rebuilds the set from a fresh load, so records from an earlier attempt
            // never carry over.
            records.clear();
            try{
                // get blocks this thread until the load finishes on the thread pool; the cast of
                // its result is why the method suppresses unchecked warnings.
                for(final ComponentData data : (List<ComponentData>)new OperationHistoryRepository.LoadAllTask(AppManagerDatabase.getInstance(context).operationHistoryDao()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get()){
                    records.add(data.operation + " " + key.apply(data));
                }
            }catch(final Exception e){
                // Any load failure fails the test at once instead of counting as a short result.
                throw new AssertionError(e);
            }
            // A TreeSet drops duplicates, so two records with the same operation and key count
            // only once towards count.
            return records.size() == count;
        });
        return records;
    }

    private HistoryRecords(){
    }
}
