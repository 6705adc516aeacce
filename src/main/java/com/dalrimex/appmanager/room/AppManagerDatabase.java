/*
 * Room database of favourites, favourite groups and history components. One process-wide instance
 * is built lazily, and the rest of the app reaches the data through its three DAOs.
 */
package com.dalrimex.appmanager.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.base.activity.AppUtils;
import app.operation.history.AppListItem;
import app.operation.history.ComponentData;
import app.operation.history.FavoriteDao;
import app.operation.history.FavoriteGroup;
import app.operation.history.GroupDao;
import app.operation.history.HistoryDao;

/**
 The application's database: favourites, their groups and the operation history
 */
@Database(entities = {AppListItem.class, FavoriteGroup.class, ComponentData.class}, version = 1, exportSchema = false)
@TypeConverters(AppUtils.class)
public abstract class AppManagerDatabase
extends RoomDatabase{

    // Volatile so that the double-checked lock in getInstance never sees a half-built object.
    public static volatile AppManagerDatabase instance;

    public static AppManagerDatabase getInstance(final Context context){
        if(instance == null){
            synchronized(AppManagerDatabase.class){
                if(instance == null){
                    // Built with the application context, so the instance holds no activity. The
                    // database is version 1 with no migrations, so changing an entity needs a
                    // version bump and a migration.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppManagerDatabase.class, "app_manager.db").build();
                }
            }
        }
        return instance;
    }

    public abstract FavoriteDao favoriteDao();

    public abstract GroupDao groupDao();

    public abstract HistoryDao operationHistoryDao();
}
