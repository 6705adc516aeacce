/*
 * Backs the favourites up and restores them through the activities the favourites menu starts.
 * DocumentsProvider is built as a real content provider to hold the backup document. Each
 * activity's outgoing requests are answered by hand: the backup's create-document request with a
 * new document, its follow-up file manager request with a cancel, and the restore's open-document
 * request with that document. Between backup and restore the watcher and database are released and
 * the database file is deleted, so the restore fills an empty store. A second test feeds text that
 * is not a backup and expects a cancelled result and no favourites.
 */
package com.dalrimex.appmanager.ui.application.favorites;

import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.activity;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.install;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.showFavorites;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitForWatcher;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.documents.DocumentsProvider;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.favorites.backup.BackupFavoritesActivity;
import com.dalrimex.appmanager.ui.application.favorites.restore.RestoreFavoritesActivity;
import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.util.List;

import app.operation.history.GroupRepository;
import app.operation.history.FavoriteGroup;
import app.operation.history.FavoriteRepository;

/**
 Backing the favourites up from the favourites menu and restoring the document into an empty database
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesBackupTest{

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Document uri of the provider's root, under which the tests create documents.
     */
    private Uri root;

    @Before
    public void setUp(){
        install(context, "com.example.notes", true);
        install(context, "com.example.radio", true);
        waitForWatcher();
        // Creating the provider registers it with Robolectric's content resolver, so the
        // DocumentsContract calls below reach it.
        Robolectric.buildContentProvider(DocumentsProvider.class).create();
        root = DocumentsContract.buildDocumentUri(context.getString(R.string.document_provider_authority), "root:");
    }

    @After
    public void tearDown(){
        FavoritesTestSupport.release(context);
    }

    @Test
    public void aBackupRestoredIntoAnEmptyDatabaseBringsBackTheGroupsAndFavorites() throws Exception{
        final long work = new GroupRepository(context).addGroup("Work");
        // notes goes into Work and radio into group 0, the value checked for radio after the
        // restore.
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.notes", work);
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.radio", 0L);
        // Waits until both favourites are stored before the backup reads them.
        waitUntil(() -> new FavoriteRepository(context).getFavorites().size() == 2);

        final Activity backup = startFromMenu(R.id.menu_backup_favorites, BackupFavoritesActivity.class);
        final Intent picker = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        // The document is created under the root with the title the backup suggested, as a picker
        // would.
        final Uri document = DocumentsContract.createDocument(context.getContentResolver(), root, "application/json", picker.getStringExtra(Intent.EXTRA_TITLE));
        // Returning the document uri as result data lets the backup write to it.
        shadowOf(backup).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The file manager request is only started after the writing step, so waiting for it
        // orders the rest after the write.
        waitUntil(() -> shadowOf(backup).peekNextStartedActivityForResult() != null);
        final Intent files = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(context, FileManagerActivity.class), files.getComponent());
        // Even with the file manager cancelled, the backup's result stays RESULT_OK.
        shadowOf(backup).receiveResult(files, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());

        // An empty database
        FavoritesTestSupport.release(context);
        // assertTrue checks that the database file was there to delete.
        assertTrue(context.deleteDatabase("app_manager.db"));
        // The watcher is started again over the empty database before the restore.
        waitForWatcher();

        final Activity restore = restore(document);
        // The restore finishes its activity on its own, so the test polls isFinishing.
        waitUntil(restore::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(restore).getResultCode());
        final FavoriteRepository favorites = new FavoriteRepository(context);
        waitUntil(() -> favorites.getFavorites().size() == 2);
        final List<FavoriteGroup> groups = new GroupRepository.GetGroupsTask(new GroupRepository(context).dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
        assertEquals(1, groups.size());
        assertEquals("Work", groups.get(0).name);
        // notes is compared with the id the restored group has, not the id from before the wipe;
        // radio must still read group 0.
        assertEquals(groups.get(0).id, favorites.getFavorites().stream().filter(item -> item.packageName.equals("com.example.notes")).findFirst().get().groupId);
        assertEquals(0L, favorites.getFavorites().stream().filter(item -> item.packageName.equals("com.example.radio")).findFirst().get().groupId);
    }

    @Test
    public void anUnreadableDocumentRestoresNothing() throws Exception{
        final Uri document = DocumentsContract.createDocument(context.getContentResolver(), root, "application/json", "notes.json");
        try(OutputStream out = context.getContentResolver().openOutputStream(document)){
            // Bytes that cannot be read as a backup.
            out.write("not a backup".getBytes());
        }

        final Activity restore = restore(document);
        waitUntil(restore::isFinishing);
        // An unreadable document finishes with RESULT_CANCELED and stores no favourite.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(restore).getResultCode());
        assertTrue(new FavoriteRepository(context).getFavorites().isEmpty());
    }

    /**
     Starts the restore from the favourites menu and answers its open-document request with the document
     */
    private Activity restore(final Uri document){
        final Activity activity = startFromMenu(R.id.menu_restore_favorites, RestoreFavoritesActivity.class);
        final Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        // The open-document request is answered as a picker would, with the document uri as data.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(document));
        return activity;
    }

    private static <A extends Activity> A startFromMenu(final int itemId, final Class<A> type){
        final AppCompatActivity host = activity();
        // The favourites fragment has to be showing for its menu items to exist.
        showFavorites(host);
        shadowOf(host).clickMenuItem(itemId);
        // getNextStartedActivity returns and removes the intent that the menu item started.
        final Intent intent = shadowOf(host).getNextStartedActivity();
        // The fragment starts it through startActivityForResult with no request code, which is kept as a request too
        shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
