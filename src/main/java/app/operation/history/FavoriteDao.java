/*
 * Room queries for the favorites table.
 */
package app.operation.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao{

    /**
     * Deleting a package that is not a favourite changes nothing.
     */
    @Query("delete from favorites where packageName = :packageName")
    void delete(String packageName);

    @Query("select * from favorites")
    List<AppListItem> getAll();

    /**
     * Room re-runs this query and emits a new list whenever the favorites table changes.
     */
    @Query("select * from favorites")
    LiveData<List<AppListItem>> getFavorites();

    /**
     Adds the favourite, or moves it to the item's group
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AppListItem item);
}
