/*
 * Exercises adding packages to the favourites by the route the app uses. The favourites fragment
 * navigates with an AddFavoritesAction holding every package the watcher knows, and the intent
 * started from that navigation builds AddFavoritesActivity. Its dialog lists the groups. Tapping a
 * group, naming a new one through the positive button, or cancelling decides where the packages go
 * and which result code is set. Setup and teardown come from FavoritesTestSupport, and the
 * repositories are read back through waitUntil because what the activity stores appears later.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.favorites.group.AddFavoritesAction;
import app.operation.history.AppListItem;
import app.operation.history.GroupRepository;
import app.operation.history.FavoriteGroup;
import app.operation.history.FavoriteRepository;

/**
 Adding packages to the favourites through the add-favourites navigation action: to a group chosen in
 the dialog, to a new group, or not at all
 */
@RunWith(RobolectricTestRunner.class)
public class AddFavoritesActivityTest{

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * These repositories read back what the activity stored.
     */
    private final FavoriteRepository favorites = new FavoriteRepository(context);
    private final GroupRepository groups = new GroupRepository(context);
    /**
     * Id of the Work group created in setUp.
     */
    private long work;

    @Before
    public void setUp(){
        // With two installed packages, a completed add yields exactly two favourites.
        install(context, "com.example.notes", true);
        install(context, "com.example.radio", true);
        // The watcher must have loaded both packages before startAddFavorites reads
        // getApplications.
        waitForWatcher();
        work = groups.addGroup("Work");
    }

    @After
    public void tearDown(){
        FavoritesTestSupport.release(context);
    }

    @Test
    public void packagesGoToTheGroupTappedInTheDialog(){
        final AddFavoritesActivity activity = startAddFavorites();
        final ListView rows = ((AlertDialog)ShadowDialog.getLatestDialog()).getListView();
        // The group list fills in later. Its two rows are Default at position 0 and Work at
        // position 1.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("Default", ((FavoriteGroup)rows.getAdapter().getItem(0)).name);
        // Tapping row 1 picks Work.
        shadowOf(rows).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitUntil(() -> favorites.getFavorites().size() == 2);
        assertEquals(work, group("com.example.notes"));
        assertEquals(work, group("com.example.radio"));
        // The watcher's own favourites set is updated too, not only the database.
        assertTrue(ApplicationWatcher.getInstance().favorites.contains("com.example.notes"));
    }

    @Test
    public void packagesGoToANewGroupNamedInTheDialog() throws Exception{
        final AddFavoritesActivity activity = startAddFavorites();
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog input = (AlertDialog)ShadowDialog.getLatestDialog();
        ((EditText)input.findViewById(R.id.text_input_edit_text)).setText("Games");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // GetGroupsTask runs on the thread pool and get() waits for its list. Its first entry must
        // be the new Games group, even though Work from setUp is stored too.
        final FavoriteGroup games = new GroupRepository.GetGroupsTask(groups.dao).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get().get(0);
        assertEquals("Games", games.name);
        waitUntil(() -> favorites.getFavorites().size() == 2);
        assertEquals(games.id, group("com.example.notes"));
    }

    @Test
    public void cancelAddsNothing(){
        final AddFavoritesActivity activity = startAddFavorites();
        ((AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // Read without waiting, right after cancel has finished the activity.
        assertTrue(favorites.getFavorites().isEmpty());
    }

    /**
     Navigates from the favourites screen as the add-favourites navigators do, and starts the activity
     the navigation asks for
     */
    private AddFavoritesActivity startAddFavorites(){
        final AppCompatActivity host = activity();
        final FavoritesFragment fragment = showFavorites(host);
        // PackageSet wraps every package the watcher loaded, here both installed ones.
        fragment.getNavController().navigate(new AddFavoritesAction(new PackageSet(ApplicationWatcher.getInstance().getApplications()), null));
        // The navigation starts the activity, and the shadow keeps the intent so the test can
        // build the activity.
        final Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AddFavoritesActivity.class.getName(), intent.getComponent().getClassName());
        final AddFavoritesActivity activity = Robolectric.buildActivity(AddFavoritesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private long group(final String packageName){
        final List<AppListItem> items = favorites.getFavorites();
        // findFirst().get() throws when the package has no favourite, which fails the test.
        return items.stream().filter(item -> item.packageName.equals(packageName)).findFirst().get().groupId;
    }
}
