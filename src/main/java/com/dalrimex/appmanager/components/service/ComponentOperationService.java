/*
 * Drains a static queue of component operations on one background thread while running as a
 * foreground service. start adds to the queue and starts the service. Each start command posts the
 * notification, marks the service running and submits a pass over the queue to the executor. The
 * static LiveData fields tell observers which package is being worked on and when all work is
 * done, and only the pass belonging to the latest start stops the service.
 */
package com.dalrimex.appmanager.components.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.root_20201007.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.components.entries.ComponentInfo;
import app.core.resources.ResourceUtils;
import app.manager.repository.RootComponentOperationTask;
import app.operation.history.ComponentData;
import app.operation.history.OperationHistoryRepository;
import app.support.AppNotificationChannels;

/**
 Foreground service that runs the queued operations one after another through the root shell and records
 each one that succeeds in the operation history
 */
public class ComponentOperationService extends Service{

    /**
     True while operations run, false once the service is done with them: the progress observers dismiss
     their dialog on false
     */
    public static final MutableLiveData<Boolean> finished = new MutableLiveData<>();

    /**
     The package of the operation being run
     */
    public static final MutableLiveData<String> pendingPackage = new MutableLiveData<>();

    /**
     * Static and concurrent, so callers on any thread can queue work while the service thread
     * polls; an item is taken by whichever pass polls it first.
     */
    public static final ConcurrentLinkedQueue<ComponentInfo> operations = new ConcurrentLinkedQueue<>();

    public static volatile boolean running;

    /**
     * A single thread, so the passes from repeated starts run one after another, never in
     * parallel.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OperationHistoryRepository history;

    /**
     Queues the operations and starts the service to run them
     */
    public static void start(final Context context, final ArrayList<ComponentInfo> list){
        operations.addAll(list);
        // startForegroundService requires the service to call startForeground promptly, which
        // onStartCommand does before anything else.
        ContextCompat.startForegroundService(context, new Intent(context, ComponentOperationService.class));
    }

    public static boolean isRunning(){
        return running;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        history = new OperationHistoryRepository(getApplication());
        AppNotificationChannels.createChannels(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId){
        // The channel's id as AppNotificationChannels creates it
        startForeground(1, new NotificationCompat.Builder(this, "appmanager_notification_channel_general_v2")
                .setSmallIcon(R.drawable.ic_application_enabled)
                .setContentTitle(ResourceUtils.getString(this, R.string.app_name))
                .setContentText(ResourceUtils.getString(this, R.string.operations_running))
                .setOngoing(true)
                .build());
        running = true;
        // setValue is allowed here because onStartCommand runs on the main thread.
        finished.setValue(Boolean.TRUE);
        executor.execute(() -> performOperations(startId));
        // Not restarted if the process is killed, and the in-memory static queue would be lost
        // with the process in any case.
        return START_NOT_STICKY;
    }

    /**
     Runs the queued operations on the service's thread, then stops the service unless a later start came in
     */
    public void performOperations(final int startId){
        ComponentInfo info;
        // poll returns null once the queue is empty, which ends the loop; operations queued while
        // the loop runs are picked up in the same pass.
        while((info = operations.poll()) != null){
            pendingPackage.postValue(info.packageName);
            // The task's shell answer comes back on the main looper while this thread waits for it
            if(new RootComponentOperationTask(this, info).doInBackground()){
                // Only operations whose task returned true get a history row.
                new OperationHistoryRepository.InsertTask(history.dao).execute(new ComponentData[]{new ComponentData(0, info.applicationName, info.componentType, new Date(), info.label, info.componentName, info.operation, info.packageName)});
            }
        }
        mainHandler.post(() -> {
            // stopSelfResult stops the service only if startId belongs to the latest start. If
            // another start came in, its own pass ends later and stops the service, so here
            // running stays true and finished is not set to false.
            if(stopSelfResult(startId)){
                running = false;
                finished.setValue(Boolean.FALSE);
            }
        });
    }

    @Override
    public void onDestroy(){
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent){
        return null;
    }
}
