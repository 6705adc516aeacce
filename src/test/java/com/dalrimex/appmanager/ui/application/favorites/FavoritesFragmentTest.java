/*
 * Checks the favourites screen under Robolectric, one pager page per group. setUp installs two
 * enabled packages and waits for the application watcher's first load. It then files one favourite
 * under a new "Work" group and the other under group 0, waits until the repository holds both, and
 * only then builds the main activity. Each test opens the screen from the main menu and polls
 * pages, found by their "f" tags, until their adapters list the expected packages, before acting
 * on rows, the floating button, the bottom bar or the options menu. tearDown empties the static
 * operation queue and drops the watcher and database singletons, so each test starts fresh
 */
package com.dalrimex.appmanager.ui.application.favorites;

import static org.robolectric.Shadows.shadowOf;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.dalrimex.appmanager.collections.PackageSet;
import com.dalrimex.appmanager.ui.application.favorites.add.AddFavoritesActivity;
import com.dalrimex.appmanager.ui.application.details.ApplicationDetailsActivity;
import app.ui.select.SelectApplicationsDialogFragment;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.activity;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.install;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.showFavorites;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitForWatcher;
import static com.dalrimex.appmanager.ui.application.favorites.FavoritesTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.widgets.ComponentEntryView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import app.base.BaseApplication;
import app.components.entries.ComponentInfo;
import app.favorites.group.FavoritesGroupFragment;
import app.operation.history.GroupRepository;
import app.operation.history.FavoriteRepository;

/**
 The favourites screen: a page per group, the group shown last, removing favourites and a bulk operation
 from a page's selection
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest{

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Reads the stored favourites apart from the screen, so the tests can wait until the watcher's
     * writes have landed
     */
    private final FavoriteRepository favorites = new FavoriteRepository(context);
    private AppCompatActivity activity;
    /**
     * Id of the group created in setUp; the screen shows it on the second tab, after "Default" for
     * group 0
     */
    private long work;

    @Before
    public void setUp(){
        install(context, "com.example.notes", true);
        install(context, "com.example.radio", true);
        // The watcher's first load must end before favourites are set on it
        waitForWatcher();
        work = new GroupRepository(context).addGroup("Work");
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.notes", work);
        // Group 0 is the one shown on the first tab, titled "Default"
        ApplicationWatcher.getInstance().setFavoriteGroup("com.example.radio", 0L);
        // The writes finish in the background, so this waits for both rows before the activity
        // that reads them is built
        waitUntil(() -> favorites.getFavorites().size() == 2);
        activity = activity();
    }

    @After
    public void tearDown(){
        ComponentOperationService.operations.clear();
        FavoritesTestSupport.release(context);
    }

    @Test
    public void eachGroupPageListsItsFavoritesAndTheGroupShownLastIsShownAgain(){
        final FavoritesFragment fragment = showFavorites(activity);
        // packages returns "?" while page 0 or its items do not exist yet, so this also waits for
        // the page to be created
        waitUntil(() -> packages(0).equals("com.example.radio"));
        assertEquals("Default", fragment.binding.tabs.getTabAt(0).getText());
        assertEquals("Work", fragment.binding.tabs.getTabAt(1).getText());

        // Choosing the tab stores the group's id under last_selected_favorite_group_id, which the
        // next assertion reads back
        fragment.binding.tabs.getTabAt(1).select();
        waitUntil(() -> packages(1).equals("com.example.notes"));
        assertEquals(work, BaseApplication.getInstanceSettings().getLong("last_selected_favorite_group_id", 0L));

        // A freshly built activity reads the stored id and opens the pager on page 1 again
        final FavoritesFragment again = showFavorites(activity());
        waitUntil(() -> again.binding.groupPager.getCurrentItem() == 1);
    }

    @Test
    public void selectedFavoritesAreRemovedAndTheLastOneLeavesNoPageBehind(){
        final FavoritesFragment fragment = showFavorites(activity);
        waitUntil(() -> packages(0).equals("com.example.radio"));
        // Selecting a row shows the page's floating button, whose click removes the selected
        // favourites
        select(page(0), 0);
        assertEquals(View.VISIBLE, page(0).binding.fab.getVisibility());
        page(0).binding.fab.performClick();
        // An existing page with no items joins to "", which differs from the "?" of a missing
        // page, so this waits for the removal itself
        waitUntil(() -> packages(0).isEmpty());
        assertEquals(View.VISIBLE, page(0).binding.footer.textView.getVisibility());
        assertEquals("No favorites", page(0).binding.footer.textView.getText().toString());
        // The watcher's in-memory favourites set drops the package as well as the page
        assertFalse(ApplicationWatcher.getInstance().favorites.contains("com.example.radio"));

        // The last favourite goes from the Work page, which then shows none either
        fragment.binding.tabs.getTabAt(1).select();
        waitUntil(() -> packages(1).equals("com.example.notes"));
        select(page(1), 0);
        page(1).binding.fab.performClick();
        // Both the stored favourites and the Work page have to empty, since they are updated
        // separately
        waitUntil(() -> favorites.getFavorites().isEmpty());
        waitUntil(() -> packages(1).isEmpty());
    }

    @Test
    public void aSelectedFavoriteIsDisabledFromThePageBottomBar(){
        showFavorites(activity);
        waitUntil(() -> packages(0).equals("com.example.radio"));
        select(page(0), 0);
        final View disable = page(0).binding.bottomNavigation.findViewById(R.id.action_disable);
        // Radio is installed enabled, so the bar offers disable and hides enable
        assertEquals(View.VISIBLE, disable.getVisibility());
        assertEquals(View.GONE, page(0).binding.bottomNavigation.findViewById(R.id.action_enable).getVisibility());

        disable.performClick();
        // peek reads the queued operation without taking it; tearDown clears the static queue so
        // later tests do not see it
        final ComponentInfo operation = ComponentOperationService.operations.peek();
        assertEquals("com.example.radio", operation.packageName);
        assertEquals(Operation.Disable, operation.operation);
        // Running the action also clears the page's selection
        assertTrue(page(0).adapter.getSelectedItems().isEmpty());
    }

    @Test
    public void aTapOnAFavoriteOpensItsDetails(){
        showFavorites(activity);
        waitUntil(() -> packages(0).equals("com.example.radio"));
        // A plain tap on the laid-out row at position 0, with nothing selected, opens the details
        // screen for that package
        page(0).binding.header.recyclerView.getLayoutManager().findViewByPosition(0).performClick();
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplicationDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.radio", details.getStringExtra("package_name"));
    }

    private FavoritesGroupFragment page(final int position){
        // ViewPager2's fragment adapter tags each page "f" followed by its item id, which is the
        // position here; the lookup is null until that page has been created
        return (FavoritesGroupFragment)activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private String packages(final int position){
        final FavoritesGroupFragment page = page(position);
        // Gives "?" for a missing page or unloaded items, "" for an empty list, and otherwise the
        // package names joined by spaces, such as "com.example.radio com.example.notes"
        return page == null || page.adapter.items == null ? "?" : page.adapter.items.stream().map(entry -> entry.getKey()).collect(Collectors.joining(" "));
    }

    /**
     A tap on the row's icon, which selects the row
     */
    private static void select(final FavoritesGroupFragment page, final int position){
        ((ComponentEntryView)page.binding.header.recyclerView.getLayoutManager().findViewByPosition(position)).views.iconSecond.performClick();
        // The selection can be applied after the click returns, so the helper waits until at least
        // one item is selected
        waitUntil(() -> page.adapter.getSelectedItems().size() > 0);
    }

    @Test
    public void applicationsPickedFromTheAddItemGoToTheAddFavoritesScreen(){
        final FavoritesFragment fragment = showFavorites(activity);
        waitUntil(() -> packages(0).equals("com.example.radio"));
        // A PopupMenu serves only to supply an empty Menu for the fragment to inflate its options
        // into
        final android.view.Menu menu = new android.widget.PopupMenu(activity, null).getMenu();
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        fragment.onOptionsItemSelected(menu.findItem(R.id.menu_add_favorites));
        // The condition is already true, so this runs no polling pass and only idles the main
        // looper once, letting the dialog fragment attach
        waitUntil(() -> true);
        final SelectApplicationsDialogFragment select = (SelectApplicationsDialogFragment)fragment.getChildFragmentManager().getFragments().stream()
                .filter(SelectApplicationsDialogFragment.class::isInstance).findFirst().get();
        final RecyclerView recycler = select.binding.header.recyclerView;
        // The list inside the dialog has no layout of its own here; measuring and laying it out at
        // 1080 by 1920 creates the rows that getChildAt(0) needs
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 1920);
        // Picks the first application, so the extra sent on confirmation holds exactly one package
        recycler.getChildAt(0).performClick();
        ((AlertDialog)select.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);

        // Confirming the picker starts AddFavoritesActivity with the picked packages as a
        // PackageSet under "applications"
        final Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddFavoritesActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(1, ((PackageSet)add.getSerializableExtra("applications")).size());
    }
}
