/*
 * Checks the backup files screen against three files written into the app's external files folder,
 * each with its own size and modification time. sortBy opens the sort sheet by clicking the
 * button, looks the sheet up by tag and clicks one of its rows. names then reads the adapter's
 * order. touch sends a synthetic press and release to a row to start or extend selection. The idle
 * calls advance the paused main looper, so posted work runs before each assertion.
 */
package com.dalrimex.appmanager.ui.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;
import com.dalrimex.appmanager.ui.files.manager.FileManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.fileselector.FileSelectorAdapter;
import app.ui.fileselector.SortDialogFragment;

/**
 The backup files screen: lists the backup folder, sorts it through the sort sheet, selects files
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private FileManagerActivity activity;

    @Before
    public void setUp() throws Exception{
        // The assertions show that the screen lists this folder's files.
        final File root = context.getExternalFilesDir(null);
        // The sizes (300, 100, 2000 bytes) and times (3000000, 2000000, 1000000 ms) put each file
        // in a different place under each sort field.
        write(new File(root, "a.json"), 300, 3000000);
        write(new File(root, "B.json"), 100, 1000000);
        write(new File(root, "c.json"), 2000, 2000000);
        // The files must exist before setup() creates the activity so the first listing includes
        // them.
        activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        idle(0);
    }

    @Test
    public void filesAreListedAndSortedByEachFieldBothWays(){
        assertEquals("Backup files", activity.getTitle().toString());
        // Name order puts B.json between a.json and c.json, so the comparison ignores case; a
        // case-sensitive order would put B.json first.
        assertEquals("a.json B.json c.json", names());
        assertEquals("Name", activity.binding.sortButton.getText().toString());
        final FileSelectorAdapter.FileViewHolder row = holder(2);
        // Row 2 is c.json: 2000 / 1024 = 1.953, shown as "1.95 KB".
        assertEquals("1.95 KB", row.binding.value.getText().toString());
        assertTrue(row.binding.label.getText().toString().startsWith("Modified: "));

        sortBy(R.id.layout_size);
        assertEquals("Size", activity.binding.sortButton.getText().toString());
        // Picking a new field sorts by it in its first direction: by size 100, 300, 2000; a second
        // pick of the same field reverses it.
        assertEquals("B.json a.json c.json", names());
        sortBy(R.id.layout_size);
        assertEquals("c.json a.json B.json", names());
        sortBy(R.id.layout_last_modified);
        assertEquals("Last modified", activity.binding.sortButton.getText().toString());
        // The first pick of last modified puts the newest first (3000000, 2000000, 1000000).
        assertEquals("a.json c.json B.json", names());
        sortBy(R.id.layout_last_modified);
        assertEquals("B.json c.json a.json", names());
        // Returning to name starts ascending again, even though name was the sort field when the
        // test began.
        sortBy(R.id.layout_name);
        assertEquals("a.json B.json c.json", names());
        sortBy(R.id.layout_name);
        assertEquals("c.json B.json a.json", names());
    }

    @Test
    public void selectedFilesShowTheirCountUntilTheActionModeEnds(){
        // A long press starts the action mode with one selected file; afterwards, plain taps add
        // files to the selection.
        touch(0, true);
        assertEquals("1", activity.viewModel.getActionMode().getTitle().toString());
        assertTrue(holder(0).itemView.isActivated());
        touch(2, false);
        assertEquals("2", activity.viewModel.getActionMode().getTitle().toString());
        assertEquals(2, activity.viewModel.selectedFiles.getValue().size());

        // Ending the action mode clears the selection and unmarks the rows.
        activity.viewModel.getActionMode().finish();
        idle(500);
        assertNull(activity.viewModel.getActionMode());
        assertEquals(0, activity.viewModel.selectedFiles.getValue().size());
        assertTrue(!holder(0).itemView.isActivated());
    }

    private void sortBy(final int row){
        activity.binding.sortButton.performClick();
        idle(0);
        // findFragmentByTag returns null if the sheet has not been shown, and the next line then
        // throws.
        final SortDialogFragment sheet = (SortDialogFragment)activity.getSupportFragmentManager().findFragmentByTag("FileManagerActivity.SortDialog");
        sheet.binding.root.findViewById(row).performClick();
        idle(0);
    }

    private FileManagerFragment fragment(){
        return (FileManagerFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String names(){
        final List<String> names = new ArrayList<>();
        // adapter.items is in display order, so names reflects the current sort.
        for(final File file : fragment().adapter.items){
            names.add(file.getName());
        }
        return String.join(" ", names);
    }

    private FileSelectorAdapter.FileViewHolder holder(final int position){
        // Returns null for a row that is not laid out.
        return (FileSelectorAdapter.FileViewHolder)fragment().binding.header.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private void touch(final int position, final boolean longPress){
        final RecyclerView list = fragment().binding.header.recyclerView;
        final View row = holder(position).itemView;
        final float x = row.getLeft() + row.getWidth() / 2f;
        final float y = row.getTop() + row.getHeight() / 2f;
        final long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // 1000 ms of looper time gives a long press and 10 ms a plain tap; the 500 ms afterwards
        // lets the selection updates run.
        idle(longPress ? 1000 : 10);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    private static void write(final File file, final int size, final long modified) throws Exception{
        // Writes size zero bytes, then sets the modification time in milliseconds since the epoch.
        // The assertion makes a rejected time fail here rather than later in a sort check.
        Files.write(file.toPath(), new byte[size]);
        assertTrue(file.setLastModified(modified));
    }

    private static void idle(final long millis){
        // Advances the main looper's clock by millis and runs every task due by then; 0 runs only
        // tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
