package com.dalrimex.appmanager.ui.application.favorites;

import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.install;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitForWatcher;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.backup.GroupBackup;
import app.backup.task.WriteFavoritesDocumentTask;
import app.operation.history.AppListItem;
import app.operation.history.ComponentRepository;
import app.operation.history.FavoriteGroup;
import app.operation.history.FavoriteRepository;

/**
 Restoring a favourites backup, written as the backup writes it, into an empty database
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreFavoritesActivityTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private final FavoriteRepository favorites = new FavoriteRepository(context);
    private final ComponentRepository groups = new ComponentRepository(context);

    @Before
    public void setUp(){
        install(context, "com.example.notes", true);
        install(context, "com.example.radio", true);
        waitForWatcher();
    }

    @After
    public void tearDown(){
        FavoritesTestSupport.release(context);
    }

    @Test
    public void aBackupBringsBackItsGroupsAndFavorites() throws Exception{
        final Uri backup = Uri.fromFile(new File(context.getFilesDir(), "favorites.json"));
        final GroupBackup document = new GroupBackup(
                Arrays.asList(new AppListItem("com.example.notes", 7L), new AppListItem("com.example.radio", 0L)),
                Arrays.asList(new FavoriteGroup(7L, "Work")));
        new WriteFavoritesDocumentTask(context, backup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document).get(20, TimeUnit.SECONDS);

        final RestoreFavoritesActivity activity = restore(backup);
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitUntil(() -> favorites.getFavorites().size() == 2);
        final List<FavoriteGroup> restored = new ComponentRepository.GetGroupsTask(groups.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(1, restored.size());
        assertEquals("Work", restored.get(0).name);
        assertEquals(restored.get(0).id, group("com.example.notes"));
        assertEquals(0L, group("com.example.radio"));
    }

    @Test
    public void anUnreadableDocumentRestoresNothing() throws Exception{
        final File file = new File(context.getFilesDir(), "notes.txt");
        Files.write(file.toPath(), "not a backup".getBytes());

        final RestoreFavoritesActivity activity = restore(Uri.fromFile(file));
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(favorites.getFavorites().isEmpty());
    }

    /**
     Starts the restore and answers its open-document request with the document
     */
    private static RestoreFavoritesActivity restore(final Uri document){
        final RestoreFavoritesActivity activity = Robolectric.buildActivity(RestoreFavoritesActivity.class).setup().get();
        final Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        return activity;
    }

    private long group(final String packageName){
        return favorites.getFavorites().stream().filter(item -> item.packageName.equals(packageName)).findFirst().get().groupId;
    }
}
