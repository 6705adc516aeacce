/*
 * Room queries for the operation_history table, with reads returning the newest entries first.
 */
package app.operation.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface HistoryDao{

    @Query("delete from operation_history")
    void deleteAll();

    /**
     * Room expands the array into one placeholder per id; ids that have no row are ignored.
     */
    @Query("delete from `operation_history` where `rowid` in (:ids)")
    void deleteByIds(Long[] ids);

    @Query("select * from operation_history order by date desc")
    List<ComponentData> getAll();

    @Query("select * from operation_history order by date desc")
    LiveData<List<ComponentData>> getHistory();

    /**
     * Writes all the given entries in one call, and each entry with rowId 0 gets a new id.
     */
    @Insert
    void insert(ComponentData[] entries);
}
