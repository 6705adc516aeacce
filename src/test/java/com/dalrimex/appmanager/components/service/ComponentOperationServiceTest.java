/*
 * Before each test, two packages with one MainActivity each are installed, and the watcher is
 * built and waited on until its first load ends. Each test builds a list of ComponentInfo
 * operations and passes it to run. run starts the service as the app does, holds it behind a gate
 * until it is seen running, waits for it to stop, and returns only the pm commands logged during
 * that run. The first test checks that package operations become disable-user, enable, clear and
 * uninstall in list order and are written to history. The second checks that a component takes
 * only Disable, by its full component name.
 */
package com.dalrimex.appmanager.components.service;

import static app.HistoryRecords.history;
import static app.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.dalrimex.appmanager.components.ApplicationWatcher;
import com.dalrimex.appmanager.components.models.Operation;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import app.components.entries.ApplicationEntry;
import app.components.entries.ComponentInfo;
import app.core.base.AppContextBase;

/**
 Operations started as the list screen starts them reach the pm stand-in through the root shell and are recorded
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentOperationServiceTest{

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp(){
        AppContextBase.context = context;
        install("com.example.notes");
        install("com.example.maps");
        ApplicationWatcher.getInstance();
        // The tests read entries from the watcher straight away, so setup waits for its first load
        // to finish.
        waitFor(() -> Boolean.FALSE.equals(ApplicationWatcher.getLoadingState().getValue()));
    }

    @After
    public void tearDown(){
        // There is no null check here because setUp always builds the watcher.
        ApplicationWatcher.instance.handler.getLooper().quitSafely();
        ApplicationWatcher.instance = null;
        AppManagerDatabase.instance = null;
    }

    @Test
    public void operationsOnInstalledPackagesRunAsPmCommandsAndAreRecorded() throws Exception{
        final ApplicationEntry notes = ApplicationWatcher.getInstance().getApplication("com.example.notes");
        final ApplicationEntry maps = ApplicationWatcher.getInstance().getApplication("com.example.maps");
        final ArrayList<ComponentInfo> list = new ArrayList<>(List.of(new ComponentInfo(notes, Operation.Disable), new ComponentInfo(notes, Operation.Enable),
                new ComponentInfo(notes, Operation.ClearData), new ComponentInfo(maps, Operation.Uninstall)));

        final List<String> record = run(list);

        // The log follows the order of the list, with one pm command per operation.
        assertEquals(List.of("disable-user com.example.notes", "enable com.example.notes", "clear com.example.notes", "uninstall com.example.maps"), record);
        // History is compared as a TreeSet of "operation package" strings, so the order in which
        // rows come back does not matter.
        assertEquals(new TreeSet<>(List.of("ClearData com.example.notes", "Disable com.example.notes", "Enable com.example.notes", "Uninstall com.example.maps")), history(context, 4, data -> data.packageName));
        assertFalse(ComponentOperationService.finished.getValue());
    }

    @Test
    public void componentsAreDisabledByNameAndNeverClearedOrUninstalled() throws Exception{
        final ApplicationEntry notes = ApplicationWatcher.getInstance().getApplication("com.example.notes");
        final ArrayList<ComponentInfo> list = new ArrayList<>(List.of(new ComponentInfo(notes.activities.get(0), Operation.ClearData),
                new ComponentInfo(notes.activities.get(0), Operation.Uninstall), new ComponentInfo(notes.activities.get(0), Operation.Disable)));

        // ClearData and Uninstall on a component give no command and no history row; only Disable
        // runs, addressed as package/class.
        assertEquals(List.of("disable com.example.notes/com.example.notes.MainActivity"), run(list));
        assertEquals(new TreeSet<>(List.of("Disable com.example.notes")), history(context, 1, data -> data.packageName));
    }

    /**
     Starts the service as the list screen does, runs it to its end and returns the commands pm received
     */
    private List<String> run(final ArrayList<ComponentInfo> list) throws Exception{
        // PM_LOG names the file the pm command appends to; lines already there are counted so
        // commands from earlier runs are skipped.
        final File log = new File(System.getenv("PM_LOG"));
        final int before = log.exists() ? Files.readAllLines(log.toPath()).size() : 0;
        ComponentOperationService.start(context, list);
        // start only queues an intent; the test takes it from the shadow and checks that it
        // targets this service before building the service from it.
        final Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(new ComponentName(context, ComponentOperationService.class), intent.getComponent());
        final ServiceController<ComponentOperationService> controller = Robolectric.buildService(ComponentOperationService.class, intent).create();
        final ComponentOperationService service = controller.get();
        // The operations wait behind this gate, so the service cannot end before it is seen running
        final CountDownLatch gate = new CountDownLatch(1);
        service.executor.execute(() -> { try{ gate.await(); } catch(InterruptedException e){ Thread.currentThread().interrupt(); } });
        // The command runs with the gate still shut, so isRunning is read before any operation can
        // finish.
        controller.startCommand(0, 1);
        assertTrue(ComponentOperationService.isRunning());
        gate.countDown();
        // While running, the service is in the foreground with a notification on the general
        // channel.
        assertEquals("appmanager_notification_channel_general_v2", shadowOf(service).getLastForegroundNotification().getChannelId());
        // Waits until the service reports it has ended, so every command is in the log before it
        // is read.
        waitFor(() -> !ComponentOperationService.isRunning());
        final List<String> lines = Files.readAllLines(log.toPath());
        // The shell's own check comes first when this run started it
        return lines.subList(before, lines.size()).stream().filter(line -> !line.equals("list packages")).toList();
    }

    /**
     * Each package gets one enabled MainActivity, which the second test uses as its component.
     */
    private void install(final String packageName){
        final PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context.getPackageManager()).installPackage(info);
        final ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.applicationInfo = info.applicationInfo;
        activity.enabled = true;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
    }

}
