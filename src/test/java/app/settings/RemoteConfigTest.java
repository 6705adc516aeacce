package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import app.base.activity.BaseActivityMenuTest;
import app.core.platform.PlatformCheck;
import app.manager.repository.ApplicationRepository;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest{

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception{
        // the stand-in keeps what it activated: activate an empty configuration for the tests after this one
        final File empty = File.createTempFile("remote-config", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", empty.getPath());
        RemoteConfig.getInstance().remoteConfig.fetch(0);
        RemoteConfig.getInstance().remoteConfig.activate();
        System.clearProperty("firebase.remoteconfig.file");
        ApplicationRepository.excludedPackages.remove("com.example.excluded");
        if(ApplicationWatcher.instance != null){
            ApplicationWatcher.instance.handler.getLooper().quitSafely();
            ApplicationWatcher.instance = null;
        }
        // Waits for an open in progress on Room's thread, which a close would deadlock
        AppManagerDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        AppManagerDatabase.getInstance(context).close();
        AppManagerDatabase.instance = null;
    }

    private void install(final String packageName){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void theLocalFileReachesTheAppAndWithoutOneTheDefaultsStand() throws Exception{
        Robolectric.buildActivity(BaseActivityMenuTest.MenuActivity.class).setup();
        assertEquals(Long.valueOf(0), RemoteConfig.latestVersionCode.getValue());
        assertTrue(RemoteConfig.deadPackages.getValue().isEmpty());
        assertFalse(PlatformCheck.isUpdateAvailable());
        assertFalse(PlatformCheck.isUpdateRequired());

        install("com.example.excluded");
        install("com.example.kept");
        final File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"latest_version_code\": 230, \"minimum_version_code\": 229,"
                + " \"dead_packages\": {\"dead_packages\": [\"com.example.dead\"]},"
                + " \"excluded_applications\": {\"excluded_applications\": [\" com.example.excluded \"]}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.remoteconfig.file", file.getPath());

        Robolectric.buildActivity(BaseActivityMenuTest.MenuActivity.class).setup();
        assertEquals(Long.valueOf(230), RemoteConfig.latestVersionCode.getValue());
        assertEquals(Set.of("com.example.dead"), RemoteConfig.deadPackages.getValue());
        assertTrue(PlatformCheck.isUpdateAvailable());
        assertTrue(PlatformCheck.isUpdateRequired());
        assertNull(ApplicationWatcher.getInstance().getApplication("com.example.excluded"));
        assertNotNull(ApplicationWatcher.getInstance().getApplication("com.example.kept"));
    }
}
