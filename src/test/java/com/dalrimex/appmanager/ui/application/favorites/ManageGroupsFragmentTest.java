/*
 * Checks the group management screen reached from the favourites menu. setUp installs two packages
 * and puts both favourites in group 0, so the screen opens with no groups and shows its empty
 * view. The single test adds a group through the text dialog, renames it by tapping it, checks the
 * first favourite and saves. It then waits until the stored favourites show that package moved to
 * the new group while the other stays in 0. tearDown drops the watcher and database singletons
 */
package com.dalrimex.appmanager.ui.application.favorites;

import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.activity;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.install;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.showFavorites;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitForWatcher;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.application.favorites.groups.ManageGroupsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.operation.history.AppListItem;
import app.operation.history.FavoriteRepository;

/**
 Managing the groups from the favourites menu: adding, renaming, and moving favourites to a group
 */
@RunWith(RobolectricTestRunner.class)
public class ManageGroupsFragmentTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private final FavoriteRepository favorites = new FavoriteRepository(context);

    @Before
    public void setUp(){
        install(context, "com.example.notes", true);
        install(context, "com.example.radio", true);
        waitForWatcher();
        // With both favourites in group 0 there are no groups to list, which is the empty state
        // the test checks first
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.notes", 0L);
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.radio", 0L);
        waitUntil(() -> favorites.getFavorites().size() == 2);
    }

    @After
    public void tearDown(){
        FavoritesTestSupport.release(context);
    }

    @Test
    public void groupsAreAddedRenamedAndGivenTheCheckedFavorites(){
        final AppCompatActivity activity = activity();
        final FavoritesFragment favoritesFragment = showFavorites(activity);
        // The item is clicked on the activity's toolbar menu while the favourites screen is shown
        shadowOf(activity).clickMenuItem(R.id.menu_manage_groups);
        // The group screen replaces the favourites screen as the navigation host's current
        // destination once navigation has run
        waitUntil(() -> FavoritesTestSupport.current((NavHostFragment)favoritesFragment.getParentFragment()) instanceof ManageGroupsFragment);
        final ManageGroupsFragment fragment = (ManageGroupsFragment)FavoritesTestSupport.current((NavHostFragment)favoritesFragment.getParentFragment());
        waitUntil(() -> fragment.binding.empty.root.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.binding.groups.getVisibility());

        fragment.binding.add.performClick();
        // The add button opens a text dialog; enter types the name and confirms it
        enter("Games");
        waitUntil(() -> "Games".equals(row(fragment.binding.groups, 0)));
        assertEquals(View.GONE, fragment.binding.empty.root.getVisibility());
        assertEquals(View.VISIBLE, fragment.binding.groups.getVisibility());

        // A tap on the group picks it and offers to rename it
        fragment.binding.groups.getLayoutManager().findViewByPosition(0).performClick();
        enter("Play");
        waitUntil(() -> "Play".equals(row(fragment.binding.groups, 0)));

        waitUntil(() -> "com.example.notes".equals(row(fragment.binding.favorites, 0)));
        // Checks the first favourite, notes, so saving moves only that package into the picked
        // group
        fragment.binding.favorites.getLayoutManager().findViewByPosition(0).performClick();
        fragment.binding.save.performClick();
        // The group's id comes from the view model's list, whose first entry is the renamed group
        final long play = fragment.viewModel.groups.getValue().get(0).id;
        waitUntil(() -> group(favorites.getFavorites(), "com.example.notes") == play);
        // Radio was left unchecked and stays in group 0
        assertEquals(0L, group(favorites.getFavorites(), "com.example.radio"));
    }

    /**
     Types the text into the open text dialog and confirms it
     */
    private static void enter(final String text){
        // The click that opened the dialog is idled first, so getLatestDialog returns that dialog
        // and not an older one
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
        ((EditText)dialog.findViewById(R.id.text_input_edit_text)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirmation's result reach the list before the caller starts polling
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String row(final RecyclerView list, final int position){
        final View row = list.getLayoutManager().findViewByPosition(position);
        // Null while the row is not laid out yet, so a check such as "Games".equals(row(...))
        // keeps waiting instead of failing
        return row == null ? null : ((TextView)row).getText().toString();
    }

    private static long group(final List<AppListItem> items, final String packageName){
        // get throws if no favourite has the package, which fails the test
        return items.stream().filter(item -> item.packageName.equals(packageName)).findFirst().get().groupId;
    }
}
