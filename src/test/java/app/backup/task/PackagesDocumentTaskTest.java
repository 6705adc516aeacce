package app.backup.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.documents.DocumentsProvider;
import com.dalrimex.appmanager.room.AppManagerDatabase;
import com.dalrimex.appmanager.root_20201007.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import app.components.entries.ApplicationEntry;
import app.core.base.AppContextBase;

/**
 Export of the selected packages to a backup document and import of it back to installed entries
 */
@RunWith(RobolectricTestRunner.class)
public class PackagesDocumentTaskTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private Uri root;

    @Before
    public void setUp(){
        AppContextBase.context = context;
        install("com.example.notes");
        install("com.example.maps");
        ApplicationWatcher.getInstance();
        final long end = System.currentTimeMillis() + 30000;
        while(!Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()) && System.currentTimeMillis() < end){
            shadowOf(Looper.getMainLooper()).idle();
        }
        Robolectric.buildContentProvider(DocumentsProvider.class).create();
        root = DocumentsContract.buildDocumentUri(context.getString(R.string.document_provider_authority), "root:");
    }

    @After
    public void tearDown(){
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        // Waits for an open in progress on Room's thread, which a close would deadlock
        AppManagerDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        AppManagerDatabase.getInstance(context).close();
        AppManagerDatabase.instance = null;
    }

    @Test
    public void exportedPackagesAreImportedAsTheirInstalledEntries() throws Exception{
        final Uri document = DocumentsContract.createDocument(resolver, root, "application/json", "packages_1.json");
        final WritePackagesDocumentTask export = new WritePackagesDocumentTask(context, document);
        export.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ApplicationWatcher.getInstance().getApplications().toArray(new ApplicationEntry[0])).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, export.result.getValue());
        final String json = read(document);
        assertTrue(json, json.contains("\"com.example.notes\"") && json.contains("\"com.example.maps\""));

        assertEquals(Set.of("com.example.maps", "com.example.notes"), importPackages(document));
    }

    @Test
    public void anUnreadableDocumentImportsNothing() throws Exception{
        final Uri document = DocumentsContract.createDocument(resolver, root, "application/json", "broken.json");
        try(OutputStream out = resolver.openOutputStream(document)){
            out.write("packages: com.example.notes".getBytes(StandardCharsets.UTF_8));
        }

        assertEquals(Set.of(), importPackages(document));
    }

    private Set<String> importPackages(final Uri document) throws Exception{
        final ReadPackagesDocumentTask task = new ReadPackagesDocumentTask(context);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, document).get(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        final TreeSet<String> names = new TreeSet<>();
        for(final ApplicationEntry entry : task.result.getValue()){
            names.add(entry.getKey());
        }
        return names;
    }

    private String read(final Uri document) throws Exception{
        try(InputStream in = resolver.openInputStream(document)){
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void install(final String packageName){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
