package app.operation.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GroupDao{

    @Query("select * from `groups` order by `name` asc")
    LiveData<List<FavoriteGroup>> getGroups();
}
