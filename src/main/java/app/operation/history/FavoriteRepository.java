/*
 * Reads all favourites through the DAO on AsyncTask's thread pool and blocks the caller until the
 * read finishes. Room refuses queries on the main thread, so the read runs elsewhere even though
 * the calling thread still waits.
 */
package app.operation.history;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.core.log.Logger;

/**
 The favourites, read in the background
 */
public class FavoriteRepository{

    public final FavoriteDao dao;

    public FavoriteRepository(final Application application){
        dao = AppManagerDatabase.getInstance(application).favoriteDao();
    }

    /**
     The stored favourites; waits for the read, and gives an empty list if it fails
     */
    public List<AppListItem> getFavorites(){
        try{
            // get() waits for the list from doInBackground. An interrupt also ends the wait early
            // and leads to the empty list.
            return new GetFavoritesTask(dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        }catch(ExecutionException | InterruptedException e){
            Logger.log(Log.WARN, "FavoriteRepository", "Failed to get favorites", e);
            return new ArrayList<>();
        }
    }

    public static class GetFavoritesTask
    extends AsyncTask<Void, Void, List<AppListItem>>{

        public final FavoriteDao dao;

        public GetFavoritesTask(final FavoriteDao favoriteDao){
            dao = favoriteDao;
        }

        @Override
        public List<AppListItem> doInBackground(final Void... params){
            // Runs on a pool thread. Room returns an empty list when the table has no rows.
            return dao.getAll();
        }
    }
}
