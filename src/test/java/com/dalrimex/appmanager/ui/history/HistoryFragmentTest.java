/*
 * Seeds the operation history database with three records, hosts HistoryFragment in a bare
 * AppCompatActivity and drives its rows, dialogs, clear button and menu through Robolectric. setUp
 * blocks on the insert before the fragment is added. It then waits until both the adapter and the
 * RecyclerView hold three items, so row() can find every view holder. The helpers row() and
 * dialog() read the bound row views and the undo dialog shown through the fragment's child
 * fragment manager. tearDown resets the static operation queue and the database instance, which
 * outlive a single test.
 */
package com.dalrimex.appmanager.ui.history;

import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;
import com.dalrimex.appmanager.ui.history.restore.RestoreHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.components.entries.ComponentInfo;
import app.core.base.AppContextBase;
import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;
import app.ui.binding2.DetailRowBinding;
import app.ui.history.HistoryAdapter;

/**
 The history screen, hosted as the main screen will host it: records newest first, undo by long press, clear
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private AppCompatActivity activity;
    private HistoryFragment fragment;

    /**
     * The records are inserted with times 1000, 3000 and 2000, so newest-first order differs from
     * insertion order: Maps (3000), the Notes application (2000), then the Notes Main activity
     * (1000). get() blocks until the insert has finished, so the fragment added afterwards finds
     * all three.
     */
    @Before
    public void setUp() throws Exception{
        AppContextBase.context = context;
        new OperationHistoryRepository.InsertTask(AppManagerDatabase.getInstance(context).operationHistoryDao()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ComponentData[]{
                new ComponentData(0, "Notes", ComponentType.Activity, new Date(1000), "Main", "com.example.notes.Main", Operation.Disable, "com.example.notes"),
                new ComponentData(0, "Maps", ComponentType.Application, new Date(3000), "Maps", null, Operation.Uninstall, "com.example.maps"),
                new ComponentData(0, "Notes", ComponentType.Application, new Date(2000), "Notes", null, Operation.Enable, "com.example.notes")}).get();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragment = new HistoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The child count is awaited as well as the adapter count because
        // findViewHolderForAdapterPosition returns null for a position not yet laid out, and row()
        // would then fail.
        waitFor(() -> fragment.adapter.getItemCount() == 3 && fragment.binding.recyclerView.getChildCount() == 3);
    }

    /**
     * ComponentOperationService.operations is static and is filled by the Yes press in the first
     * test. AppManagerDatabase.instance is static too, so both are reset to keep one test's data
     * out of the next.
     */
    @After
    public void tearDown(){
        ComponentOperationService.operations.clear();
        AppManagerDatabase.instance = null;
    }

    /**
     * The dialog offers the reverse of the recorded operation. The disabled activity in row 2 is
     * offered Enable by its class name, and the enabled application in row 1 is offered Disable by
     * its package name.
     */
    @Test
    public void operationsShowNewestFirstAndALongPressUndoesOnYesOnly(){
        assertEquals("Maps", row(0).title.getText().toString());
        assertEquals("Maps", row(0).status.getText().toString());
        assertEquals("Uninstall: Application", row(0).footer.getText().toString());
        assertNotNull(row(0).icon.getDrawable());
        assertEquals("Notes", row(1).status.getText().toString());
        assertEquals("Main", row(2).title.getText().toString());
        assertEquals("com.example.notes", row(2).status.getText().toString());
        assertEquals("com.example.notes.Main", row(2).detail.getText().toString());
        assertEquals("Disable: Activity", row(2).footer.getText().toString());
        assertEquals(View.GONE, fragment.binding.emptyLayout.view.getVisibility());

        // An uninstall has no reverse
        assertFalse(row(0).frame.performLongClick());

        // A handled long press returns true and shows a confirmation dialog, which dialog() also
        // checks cannot be cancelled.
        assertTrue(row(2).frame.performLongClick());
        AlertDialog dialog = dialog();
        assertEquals("Enable: com.example.notes.Main?", ((TextView)dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No service has been started before this point, so a null here shows that pressing No
        // started nothing.
        assertNull(shadowOf(context).getNextStartedService());

        assertTrue(row(1).frame.performLongClick());
        dialog = dialog();
        assertEquals("Disable: com.example.notes?", ((TextView)dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the Yes press starts ComponentOperationService; the undo itself travels through the
        // static operations queue, read with peek so the entry stays for tearDown to clear.
        final Intent started = shadowOf(context).getNextStartedService();
        assertEquals(new ComponentName(context, ComponentOperationService.class), started.getComponent());
        final ComponentInfo undo = ComponentOperationService.operations.peek();
        assertEquals(Operation.Disable, undo.operation);
        assertEquals("com.example.notes", undo.packageName);
        assertEquals(ComponentType.Application, undo.componentType);
    }

    /**
     * A tap selects a row, and the clear button deletes only the selected record.
     */
    @Test
    public void clearDeletesTheTappedEntryAndTheEmptyViewFollowsTheList(){
        row(1).frame.performClick();
        fragment.binding.clearButton.performClick();
        waitFor(() -> fragment.adapter.getItemCount() == 2);
        assertEquals("Maps", fragment.adapter.getItem(0).label);
        assertEquals("Main", fragment.adapter.getItem(1).label);
        // The selection went with the entry: a second click deletes nothing
        fragment.binding.clearButton.performClick();
        // The selection is null once its record is gone, so the second press of clear had nothing
        // to act on and the list stays at two.
        assertNull(fragment.viewModel.selected);

        for(int i = 0; i < 2; i++){
            row(0).frame.performClick();
            fragment.binding.clearButton.performClick();
            // left is 1 on the first pass and 0 on the second; at 0 there are no rows to count, so
            // only the adapter count is awaited.
            final int left = 1 - i;
            waitFor(() -> fragment.adapter.getItemCount() == left && (left == 0 || fragment.binding.recyclerView.getChildCount() == left));
        }
        assertEquals(View.VISIBLE, fragment.binding.emptyLayout.view.getVisibility());
        assertEquals(View.GONE, fragment.binding.recyclerView.getVisibility());
    }

    /**
     * The host is a plain AppCompatActivity, so the menu items clicked here come from the
     * fragment. The backup intent must carry showManageFiles set to true, while the restore intent
     * is checked only for its target.
     */
    @Test
    public void theMenuStartsBackupAndRestore(){
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_backup));
        final Intent backup = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(context, BackupHistoryActivity.class), backup.getComponent());
        assertTrue(backup.getBooleanExtra("showManageFiles", false));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_restore));
        assertEquals(new ComponentName(context, RestoreHistoryActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    /**
     * Returns the binding of the row at that adapter position; it relies on setUp's wait, since a
     * position without a laid-out holder gives null and the cast then fails on .binding.
     */
    private DetailRowBinding row(final int position){
        return ((HistoryAdapter.HistoryViewHolder)fragment.binding.recyclerView.findViewHolderForAdapterPosition(position)).binding;
    }

    /**
     * Idles the main looper first so a dialog fragment added by the long press is shown. It then
     * returns the first child DialogFragment whose dialog is showing, asserting on the way that it
     * is not cancelable. Finding none fails the test.
     */
    private AlertDialog dialog(){
        shadowOf(Looper.getMainLooper()).idle();
        for(final Fragment child : fragment.getChildFragmentManager().getFragments()){
            if(child instanceof DialogFragment && ((DialogFragment)child).getDialog() != null && ((DialogFragment)child).getDialog().isShowing()){
                assertFalse(((DialogFragment)child).isCancelable());
                return (AlertDialog)((DialogFragment)child).getDialog();
            }
        }
        throw new AssertionError("no dialog");
    }

}
