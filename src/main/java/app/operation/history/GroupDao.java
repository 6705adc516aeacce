/*
 * Room queries for the groups table, with every read sorted by name.
 */
package app.operation.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GroupDao{

    /**
     * The names are back-quoted because groups is an SQL keyword.
     */
    @Query("select * from `groups` order by `name` asc")
    List<FavoriteGroup> getAll();

    /**
     * Room re-runs this query and emits a new list whenever the groups table changes.
     */
    @Query("select * from `groups` order by `name` asc")
    LiveData<List<FavoriteGroup>> getGroups();

    /**
     Stores the group under a new id when its id is 0, else replaces the group of that id

     @return The group's id
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(FavoriteGroup group);
}
