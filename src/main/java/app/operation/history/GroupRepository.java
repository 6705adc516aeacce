/*
 * Exposes the groups as a LiveData taken once from the DAO in the constructor. Groups are stored
 * by running an insert task on AsyncTask's thread pool and waiting for the id it returns. addGroup
 * goes through saveGroup with id 0, so each call adds a new row. Failures are logged and reported
 * as null instead of being thrown.
 */
package app.operation.history;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.List;
import java.util.concurrent.ExecutionException;

import app.core.log.Logger;

/**
 The favourite groups: observable by name, written in the background
 */
public class GroupRepository{

    public final GroupDao dao;

    public final LiveData<List<FavoriteGroup>> groups;

    public GroupRepository(final Application application){
        dao = AppManagerDatabase.getInstance(application).groupDao();
        // Taken once, so every observer shares one LiveData that Room refreshes on each change to
        // the table.
        groups = dao.getGroups();
    }

    /**
     Stores a new group of the name

     @return Its id, or {@code null} if it could not be stored
     */
    public Long addGroup(final String name){
        return saveGroup(new FavoriteGroup(name));
    }

    /**
     Stores the group, under its id unless that is 0; waits for the write

     @return The group's id, or {@code null} if it could not be stored
     */
    public Long saveGroup(final FavoriteGroup group){
        try{
            // On the main thread, this call blocks until the write ends. The write itself runs on
            // a pool thread because Room rejects queries on the main thread.
            return new InsertTask(dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, group).get();
        }catch(ExecutionException | InterruptedException e){
            Logger.log(Log.WARN, "GroupRepository", "Failed to save group", e);
            // Callers must check for null before unboxing the id.
            return null;
        }
    }

    public static class GetGroupsTask
    extends AsyncTask<Void, Void, List<FavoriteGroup>>{

        public final GroupDao dao;

        public GetGroupsTask(final GroupDao groupDao){
            dao = groupDao;
        }

        @Override
        public List<FavoriteGroup> doInBackground(final Void... params){
            return dao.getAll();
        }
    }

    public static class InsertTask
    extends AsyncTask<FavoriteGroup, Void, Long>{

        public final GroupDao dao;

        public InsertTask(final GroupDao groupDao){
            dao = groupDao;
        }

        @Override
        public Long doInBackground(final FavoriteGroup... groups){
            // Only the first group is stored; saveGroup always starts the task with exactly one.
            return dao.insert(groups[0]);
        }
    }
}
