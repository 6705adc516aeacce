/*
 * Checks the list's bottom-bar actions and export and import, building on the start, tap, list,
 * selected and idle helpers of ApplicationListTestBase. An action is pressed on the selection, and
 * any confirmation dialog is answered by clicking one of its buttons. run then builds the
 * operation service from the started intent, waits until it stops, and returns the pm commands
 * newly written to the log named by PM_LOG. Export and import go through a DocumentsProvider
 * document, and the shadow activity hands the document back as the result of the create or open
 * request
 */
package com.dalrimex.appmanager.ui.application.list;

import static app.HistoryRecords.history;
import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.documents.DocumentsProvider;
import com.dalrimex.appmanager.root_20201007.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.TreeSet;

import app.dialog.alert.AlertDialogFragment;

/**
 The list's bottom bar on selected packages: disable, enable, clear data and uninstall through the operation service
 with its progress; export of the selection to a document and import of it
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationListActionsTest extends ApplicationListTestBase{

    @Test
    public void disableAndEnableRunAsPmCommandsWithProgressAndAreRecorded() throws Exception{
        start();
        tap(0, true);
        tap(1, false);
        // Rows 0 and 1 are maps and notes, and pm gets one disable-user command per selected
        // package, in that order
        assertEquals(List.of("disable-user com.example.maps", "disable-user com.example.notes"), run(R.id.action_disable));
        // After the run, the progress message still names the last package handled and the
        // progress is hidden
        assertEquals("com.example.notes", list().selectionProgress.message.getValue());
        assertFalse(list().selectionProgress.visible.getValue());
        tap(2, true);
        assertEquals(List.of("enable com.example.radio"), run(R.id.action_enable));
        // One history record per package, read as a sorted set of the three expected entries
        assertEquals(new TreeSet<>(List.of("Disable com.example.maps", "Disable com.example.notes", "Enable com.example.radio")), history(context, 3, data -> data.packageName));
    }

    @Test
    public void clearDataAndUninstallRunOnlyAfterTheirConfirmation() throws Exception{
        start();
        tap(1, true);
        action(R.id.action_clear_data);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        // Declining leaves no service started, so no operation ran
        assertNull(shadowOf(context).getNextStartedService());
        action(R.id.action_clear_data);
        // confirm returns 0, so run does not press the action a second time; the dialog is already
        // open from the line above
        assertEquals(List.of("clear com.example.notes"), run(confirm(DialogInterface.BUTTON_POSITIVE)));

        tap(0, true);
        action(R.id.action_uninstall);
        assertEquals(List.of("uninstall com.example.maps"), run(confirm(DialogInterface.BUTTON_POSITIVE)));
    }

    @Test
    public void exportWritesTheSelectionAndImportSelectsItAgain() throws Exception{
        // Creating the provider lets the content resolver reach its authority for the document
        // calls below
        Robolectric.buildContentProvider(DocumentsProvider.class).create();
        final Uri root = DocumentsContract.buildDocumentUri(context.getString(R.string.document_provider_authority), "root:");
        // The document exists beforehand and is handed back as the picker's result, both for
        // export and for import
        final Uri document = DocumentsContract.createDocument(context.getContentResolver(), root, "application/json", "packages.json");
        start();
        tap(1, true);
        tap(2, false);
        action(R.id.action_export);
        final Intent create = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // The suggested file name starts with "packages_"
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE).startsWith("packages_"));
        shadowOf(controller.get()).receiveResult(create, Activity.RESULT_OK, new Intent().setData(document));
        waitFor(() -> snackbar("Exported"));
        try(InputStream in = context.getContentResolver().openInputStream(document)){
            final String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the two selected packages are written; maps was never selected
            assertTrue(json, json.contains("\"com.example.notes\"") && json.contains("\"com.example.radio\"") && !json.contains("maps"));
        }

        list().applicationsAdapter.clearSelection();
        // The import resets a search too
        list().binding.searchInput.setText("maps");
        idle(0);
        importDocument(document);
        waitFor(() -> snackbar("Imported"));
        assertEquals("", list().binding.searchInput.getText().toString());
        assertEquals("com.example.notes com.example.radio", selected());
        // Progress is hidden again once the import ends
        assertFalse(list().progressViewModel.visible.getValue());

        // A document that is no package list imports nothing and says so
        try(OutputStream out = context.getContentResolver().openOutputStream(document)){
            // Overwrites the document with text that is not a JSON package list
            out.write("packages: com.example.maps".getBytes(StandardCharsets.UTF_8));
        }
        list().applicationsAdapter.clearSelection();
        importDocument(document);
        waitFor(() -> snackbar("Import failed"));
        // The failed import leaves the cleared selection empty
        assertEquals("", selected());
    }

    private void importDocument(final Uri document){
        // Import is an item of the activity's options menu, not of the bottom bar
        shadowOf(controller.get()).clickMenuItem(R.id.action_import);
        final Intent open = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        shadowOf(controller.get()).receiveResult(open, Activity.RESULT_OK, new Intent().setData(document));
    }

    private int action(final int itemId){
        list().binding.bottomNavigation.findViewById(itemId).performClick();
        // Idling lets the dialog or service start that the click caused happen before the caller
        // checks for it
        idle(0);
        return itemId;
    }

    /**
     Clicks the button of the confirmation dialog that the last action opened
     */
    private int confirm(final int button){
        final List<Fragment> dialogs = list().getChildFragmentManager().getFragments();
        // The dialog opened by the last action is the last child fragment of the list
        final AlertDialogFragment<?> dialog = (AlertDialogFragment<?>)dialogs.get(dialogs.size() - 1);
        ((AlertDialog)dialog.getDialog()).getButton(button).performClick();
        idle(0);
        // Returns 0 so that run(confirm(...)) only runs the service and skips the action step
        return 0;
    }

    /**
     Runs the operation service that the action started to its end and returns the commands pm received
     */
    private List<String> run(final int itemId) throws Exception{
        // PM_LOG names the file that receives the pm commands; the line count taken before the
        // action keeps older runs out of the result
        final File log = new File(System.getenv("PM_LOG"));
        final int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        if(itemId != 0){
            action(itemId);
        }
        final Intent intent = shadowOf(context).getNextStartedService();
        // Runs the intent the action started, with start flags 0 and start id 1
        Robolectric.buildService(ComponentOperationService.class, intent).create().startCommand(0, 1);
        waitFor(() -> !ComponentOperationService.isRunning());
        idle(0);
        for(final Fragment fragment : list().getChildFragmentManager().getFragments()){
            // When the operation ends, no dialog of the list, such as a progress dialog, may still
            // be showing
            assertFalse(fragment instanceof DialogFragment && ((DialogFragment)fragment).getDialog() != null && ((DialogFragment)fragment).getDialog().isShowing());
        }
        final List<String> lines = Files.readAllLines(log.toPath());
        // Keeps only the lines after the count taken earlier and drops "list packages"; with 2 old
        // lines and new lines "list packages" and "disable-user com.example.maps", the result is
        // just the disable-user line
        return lines.subList(before, lines.size()).stream().filter(line -> !line.equals("list packages")).toList();
    }

    private boolean snackbar(final String text){
        return hasText(list().binding.root, text);
    }

    private static boolean hasText(final View view, final String text){
        // contentEquals compares the text as a CharSequence, so styled text still matches
        if(view instanceof TextView && text.contentEquals(((TextView)view).getText())){
            return true;
        }
        if(view instanceof ViewGroup){
            // Searches the children depth first and stops at the first view showing the text
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++){
                if(hasText(((ViewGroup)view).getChildAt(i), text)){
                    return true;
                }
            }
        }
        return false;
    }
}
