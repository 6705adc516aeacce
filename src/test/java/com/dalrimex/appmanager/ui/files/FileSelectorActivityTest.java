/*
 * Checks that an ACTION_GET_CONTENT request for JSON resolves to FileSelectorActivity. It opens
 * the activity with that intent and walks into the "old" subfolder by clicking rows. Picking the
 * file inside finishes the activity with a content Uri that the resolver can read back. click taps
 * a laid-out row and idles the main looper, so the title and adapter have updated before each
 * assertion.
 */
package com.dalrimex.appmanager.ui.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;
import com.dalrimex.appmanager.ui.files.selector.FileSelectorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 The file selector, another application's pick of a JSON file: opens a folder of the backup folder and returns the
 chosen file as a readable Uri
 */
@RunWith(RobolectricTestRunner.class)
public class FileSelectorActivityTest{

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theChosenFileComesBackAsAReadableContentUri() throws Exception{
        // The subfolder holds one file and the top folder holds another, so opening the folder
        // should show exactly one item.
        final File folder = new File(context.getExternalFilesDir(null), "old");
        assertTrue(folder.mkdirs());
        Files.writeString(new File(folder, "history_1.json").toPath(), "{\"operations\":[]}");
        Files.writeString(new File(context.getExternalFilesDir(null), "packages_1.json").toPath(), "{}");
        // Another application asks for a JSON file
        final Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("application/json").addCategory(Intent.CATEGORY_OPENABLE);
        // Resolving the implicit intent shows that the manifest filter for this action, type and
        // category selects FileSelectorActivity.
        final ActivityInfo picker = context.getPackageManager().resolveActivity(pick, 0).activityInfo;
        assertEquals(FileSelectorActivity.class.getName(), picker.name);
        // The activity has to be exported to be reachable from another application.
        assertTrue(picker.exported);
        // The class name is set on the same intent, so the activity still receives the action,
        // type and category.
        final FileSelectorActivity activity = Robolectric.buildActivity(FileSelectorActivity.class, pick.setClassName(picker.packageName, picker.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App Manager", activity.getTitle().toString());
        // In the top folder, the subfolder is the first item.
        assertEquals("old", fragment(activity).adapter.getItem(0).getName());

        click(activity, 0);
        assertEquals("old", activity.getTitle().toString());
        // packages_1.json lives outside "old" and is not shown here.
        assertEquals(1, fragment(activity).adapter.getItemCount());
        // Clicking the file row picks it and finishes the selector.
        click(activity, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        final Intent result = shadowOf(activity).getResultIntent();
        assertEquals("content", result.getData().getScheme());
        // The Uri uses the file provider's authority, so it is a content Uri rather than a file
        // path.
        assertEquals(context.getString(R.string.file_provider_authority), result.getData().getAuthority());
        // Without the read grant flag, the caller could not open the returned Uri.
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try(InputStream in = context.getContentResolver().openInputStream(result.getData())){
            assertEquals("{\"operations\":[]}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static FileSelectorFragment fragment(final FileSelectorActivity activity){
        return (FileSelectorFragment)activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void click(final FileSelectorActivity activity, final int position){
        // findViewHolderForAdapterPosition returns null for a row that is not laid out.
        fragment(activity).binding.header.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
