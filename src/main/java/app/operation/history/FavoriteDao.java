package app.operation.history;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

@Dao
public interface FavoriteDao{

    @Query("select * from favorites")
    LiveData<List<AppListItem>> getFavorites();
}
