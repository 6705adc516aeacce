/*
 * Tests backup and restore of the operation history through DocumentsProvider. setUp creates the
 * provider and builds its root document Uri, which acts as the picker's answer. Backup tests
 * insert history rows and start BackupHistoryActivity, then feed the create-document picker a
 * document made under that root. They read the JSON back to see which entries were kept. Restore
 * tests write JSON into a document, hand it to RestoreHistoryActivity's open-document picker, and
 * inspect the static ComponentOperationService.operations queue. tearDown empties that queue and
 * the static database between tests.
 */
package com.dalrimex.appmanager.ui.history;

import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.components.service.ComponentOperationService;
import com.dalrimex.appmanager.documents.DocumentsProvider;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.ui.files.manager.FileManagerActivity;
import com.dalrimex.appmanager.ui.history.backup.BackupHistoryActivity;
import com.dalrimex.appmanager.ui.history.restore.RestoreHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.TreeSet;

import app.backup.OperationsBackup;
import app.base.activity.AppUtils;
import app.components.entries.ComponentInfo;
import app.core.base.AppContextBase;
import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;

/**
 Backup of the history to a document, and its restore, each started from its activity's intent
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryBackupTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private Uri root;

    @Before
    public void setUp(){
        // Sets the static context before any code under test reads it.
        AppContextBase.context = context;
        // Creating the provider registers it, so resolver and DocumentsContract calls to its
        // authority reach it.
        Robolectric.buildContentProvider(DocumentsProvider.class).create();
        // Document id "root:" is the parent under which every test document is created.
        root = DocumentsContract.buildDocumentUri(context.getString(R.string.document_provider_authority), "root:");
    }

    @After
    public void tearDown(){
        // operations is static, so entries queued by one test would otherwise be seen by the next.
        ComponentOperationService.operations.clear();
        AppManagerDatabase.instance = null;
    }

    @Test
    public void backupKeepsTheNewestEnableOrDisablePerComponentAndShowsTheFilesWhenAsked() throws Exception{
        // get() blocks until the rows are written. Notes' application entry has Disable at 1000
        // and Enable at 2000, and the backup keeps only the newer Enable. Main's Disable at 1500
        // is kept. Maps' Uninstall is left out, so the file should hold two entries.
        new OperationHistoryRepository.InsertTask(AppManagerDatabase.getInstance(context).operationHistoryDao()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ComponentData[]{
                new ComponentData(0, "Notes", ComponentType.Application, new Date(1000), "Notes", null, Operation.Disable, "com.example.notes"),
                new ComponentData(0, "Notes", ComponentType.Application, new Date(2000), "Notes", null, Operation.Enable, "com.example.notes"),
                new ComponentData(0, "Notes", ComponentType.Activity, new Date(1500), "Main", "com.example.notes.Main", Operation.Disable, "com.example.notes"),
                new ComponentData(0, "Maps", ComponentType.Application, new Date(3000), "Maps", null, Operation.Uninstall, "com.example.maps")}).get();
        // With showManageFiles true, a finished backup opens the file manager.
        final AppCompatActivity activity = Robolectric.buildActivity(BackupHistoryActivity.class, new Intent(context, BackupHistoryActivity.class).putExtra("showManageFiles", true)).setup().get();
        // The activity starts the create-document picker as it is created, with no user action.
        final Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        final String name = picker.getStringExtra(Intent.EXTRA_TITLE);
        // The suggested name is history_ plus eight digits, an underscore, six digits and .json.
        assertTrue(name, name.matches("history_\\d{8}_\\d{6}\\.json"));
        // The test creates the document itself, standing in for the document the picker would
        // return.
        final Uri document = DocumentsContract.createDocument(resolver, root, "application/json", name);

        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The file manager launch is checked only after waitFor sees a pending start, since the
        // write and the launch do not happen synchronously with receiveResult.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        final Intent files = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(new ComponentName(context, FileManagerActivity.class), files.getComponent());
        assertEquals("Backup complete", ShadowToast.getTextOfLatestToast());
        // A TreeSet makes the comparison ignore the order of entries in the file.
        final TreeSet<String> saved = new TreeSet<>();
        try(InputStream in = resolver.openInputStream(document)){
            for(final ComponentInfo info : AppUtils.getSerializer().adapter(OperationsBackup.class).fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8)).operations){
                // The key is the package alone for an application and package/class for a
                // component, as the expected strings show.
                saved.add(info.operation + " " + info.getComponentKey());
            }
        }
        assertEquals(new TreeSet<>(java.util.List.of("Enable com.example.notes", "Disable com.example.notes/com.example.notes.Main")), saved);

        // Closing the file manager with RESULT_CANCELED still ends the backup activity with
        // RESULT_OK.
        shadowOf(activity).receiveResult(files, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aCancelledPickerCancelsTheBackup(){
        final AppCompatActivity activity = Robolectric.buildActivity(BackupHistoryActivity.class, new Intent(context, BackupHistoryActivity.class).putExtra("showManageFiles", false)).setup().get();
        // Cancelling the picker ends the activity with RESULT_CANCELED; no document was ever
        // written.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void restoreReplaysTheEnablesAndDisablesOfInstallablePackages() throws Exception{
        // The "android" entry is given alongside two Notes entries and must not reach the queue.
        final OperationsBackup backup = new OperationsBackup(
                new ComponentData(0, "Notes", ComponentType.Application, new Date(2000), "Notes", null, Operation.Enable, "com.example.notes"),
                new ComponentData(0, "Notes", ComponentType.Activity, new Date(1500), "Main", "com.example.notes.Main", Operation.Disable, "com.example.notes"),
                new ComponentData(0, "Android", ComponentType.Application, new Date(1000), "Android", null, Operation.Disable, "android"));
        final Intent result = restore(AppUtils.getSerializer().adapter(OperationsBackup.class).toJson(backup));

        // restore returns the activity's result code under the extra "code".
        assertEquals(Activity.RESULT_OK, result.getIntExtra("code", 0));
        assertEquals("Restore started", ShadowToast.getTextOfLatestToast());
        // Restoring starts ComponentOperationService; the queue below holds what it is meant to
        // apply.
        assertEquals(new ComponentName(context, ComponentOperationService.class), shadowOf(context).getNextStartedService().getComponent());
        final TreeSet<String> queued = new TreeSet<>();
        for(final ComponentInfo info : ComponentOperationService.operations){
            queued.add(info.operation + " " + info.getComponentKey());
        }
        assertEquals(new TreeSet<>(java.util.List.of("Enable com.example.notes", "Disable com.example.notes/com.example.notes.Main")), queued);
    }

    @Test
    public void anEmptyOrUnreadableBackupReportsFailure() throws Exception{
        // An empty operations array and text that is not JSON both end with RESULT_CANCELED and
        // the same toast.
        for(final String json : new String[]{"{\"operations\":[]}", "operations: none"}){
            assertEquals(Activity.RESULT_CANCELED, restore(json).getIntExtra("code", 0));
            assertEquals("Nothing to restore", ShadowToast.getTextOfLatestToast());
        }
        // Neither failed restore started the service.
        assertNull(shadowOf(context).getNextStartedService());
    }

    /**
     Opens the document from the restore activity's picker and returns the activity's result code as "code"
     */
    private Intent restore(final String json) throws Exception{
        // The name includes the JSON's length, so the two documents in the failure loop get
        // different names (17 and 16 characters).
        final Uri document = DocumentsContract.createDocument(resolver, root, "application/json", "history_" + json.length() + ".json");
        try(OutputStream out = resolver.openOutputStream(document)){
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The activity is built with no extras, and it asks for a document through
        // ACTION_OPEN_DOCUMENT as it is created.
        final RestoreHistoryActivity activity = Robolectric.buildActivity(RestoreHistoryActivity.class).setup().get();
        final Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The result code is read only once the activity is finishing, because the restore
        // completes after receiveResult returns.
        waitFor(activity::isFinishing);
        // The result code is wrapped in an Intent so callers read it the same way for every input.
        return new Intent().putExtra("code", shadowOf(activity).getResultCode());
    }

}
