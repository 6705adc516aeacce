/*
 * Opens MainActivity directly and presses toolbar menu items. Feedback and uninstall must open as
 * dialog fragments on the activity's own fragment manager. Favourites and history must switch the
 * page inside the navigation host's child fragment manager. Every step is followed by idle() so
 * fragment transactions and posted work finish before the check. The teardown drops the watcher
 * and database that the main screen starts.
 */
package com.dalrimex.appmanager.ui;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import org.junit.After;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrimex.appmanager.ui.application.favorites.FavoritesFragment;
import com.dalrimex.appmanager.ui.history.HistoryFragment;

import com.dalrimex.appmanager.dialogs.feedback.FeedbackDialogFragment;
import com.dalrimex.appmanager.dialogs.uninstall.UninstallDialogFragment;
import com.dalrimex.appmanager.root_20201007.R;
import com.google.android.material.appbar.MaterialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.dalrimex.appmanager.ui.launcher.LauncherStepsTest.idle;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest{

    /** The main screen starts the watcher and the database: drop them for the next test */
    @After
    public void dropWatcher(){
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        AppManagerDatabase.instance = null;
    }

    /**
     The launch stops at the licence refusal, so the main screen is opened here from its own intent
     */
    @Test
    public void toolbarMenuOpensFeedbackAndUninstall(){
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the work posted during setup finish before the views are read.
        idle();
        assertNotNull(activity.findViewById(R.id.nav_host_container));
        final Menu menu = activity.<MaterialToolbar>findViewById(R.id.toolbar).getMenu();

        menu.performIdentifierAction(R.id.menu_feedback, 0);
        idle();
        // The newest fragment is last in the list, so the dialog that was just opened is checked
        // there.
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof FeedbackDialogFragment);

        menu.performIdentifierAction(R.id.menu_uninstall, 0);
        idle();
        shown = activity.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof UninstallDialogFragment);
    }

    @Test
    public void toolbarMenuOpensTheFavouritesAndTheHistory(){
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        final Menu menu = activity.<MaterialToolbar>findViewById(R.id.toolbar).getMenu();
        // Pages change inside the navigation host, so they are read from its child fragment
        // manager rather than the activity's.
        final FragmentManager pages = activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager();

        menu.performIdentifierAction(R.id.menu_favorites, 0);
        idle();
        // The page on show is the host's primary navigation fragment.
        assertTrue(pages.getPrimaryNavigationFragment() instanceof FavoritesFragment);

        menu.performIdentifierAction(R.id.menu_history, 0);
        idle();
        assertTrue(pages.getPrimaryNavigationFragment() instanceof HistoryFragment);
    }
}
