/*
 * Keeps an in-memory model of the installed packages for the whole process, behind a lazily
 * created singleton. Loading and package updates run in order on one background HandlerThread
 * through ApplicationWatcherHandler: a LOAD message fills the repository at start, and
 * PackageReceiver turns package broadcasts into CHANGE or REMOVE messages. The repository reports
 * each change through WatcherRepository.onPackageChanged, which re-posts to the main thread and
 * calls every listener that a Lifecycle registration added. The favourites list from the database
 * is observed on the main thread, and the repository consults the concurrent favorites set when it
 * marks entries.
 */
package com.dalrimex.appmanager.components;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dalrimex.appmanager.components.models.PackageChange;
import com.dalrimex.appmanager.room.AppManagerDatabase;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.components.entries.ApplicationEntry;
import app.core.base.AppContextBase;
import app.manager.repository.ApplicationRepository;
import app.manager.repository.PackageEntryConsumer;
import app.manager.repository.WatcherListObserver;
import app.operation.history.AppListItem;

/**
 The installed packages as {@link ApplicationEntry} objects. They are loaded in the background on first
 use, while the loading state is true; package broadcasts then reload or drop single entries, and the
 registered {@link PackageChangeListener}s hear of each change on the main thread.
 */
public final class ApplicationWatcher{

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built watcher
     * to other threads.
     */
    public static volatile ApplicationWatcher instance;

    /**
     True while the installed packages are being loaded
     */
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>(Boolean.TRUE);

    /**
     Package names of the favourites, which the entries mark
     */
    public final Set<String> favorites = ConcurrentHashMap.newKeySet();

    /**
     * Copy-on-write, so a Lifecycle can remove its listener on ON_DESTROY while onPackageChanged
     * is iterating, without a ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet<PackageChangeListener> listeners = new CopyOnWriteArraySet<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Its messages run one at a time on the single "ApplicationWatcher" thread, in the order they
     * were sent.
     */
    public final ApplicationWatcherHandler handler;

    public ApplicationWatcher(final Context context){
        final HandlerThread thread = new HandlerThread("ApplicationWatcher");
        thread.start();
        // getLooper returns null for a thread that was never started, so start must come first.
        handler = new ApplicationWatcherHandler(thread.getLooper(), new WatcherRepository(context));

        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Only package: URIs match this filter, which is why PackageReceiver can take the package
        // name from the scheme-specific part.
        filter.addDataScheme("package");
        context.registerReceiver(new PackageReceiver(), filter);

        // LiveData is observed on the main thread only
        mainHandler.post(() -> AppManagerDatabase.getInstance(context).favoriteDao().getFavorites()
                .observeForever(new WatcherListObserver(this)));
        // LOAD runs on the watcher thread, and loadingState keeps its initial true until that
        // message has finished.
        handler.sendEmptyMessage(ApplicationWatcherHandler.LOAD);
    }

    /**
     * Double-checked locking: the unlocked read skips the lock once the watcher exists. The second
     * check inside the lock stops two threads that both saw null from each building a watcher,
     * each with its own thread and receiver.
     */
    public static ApplicationWatcher getInstance(){
        if(instance == null){
            synchronized(ApplicationWatcher.class){
                if(instance == null){
                    instance = new ApplicationWatcher(AppContextBase.context);
                }
            }
        }
        return instance;
    }

    public static LiveData<Boolean> getLoadingState(){
        return getInstance().loadingState;
    }

    public void addExcludedApplication(final String packageName){
        // Calls the repository directly on the calling thread rather than through the handler.
        handler.repository.excludePackage(packageName);
    }

    /**
     Takes the package out of the favourites, in the background
     */
    public void removeFavorite(final String packageName){
        // The database delete runs on the watcher thread, off the main thread, and the in-memory
        // favourite is dropped only after the row is gone.
        handler.post(() -> {
            AppManagerDatabase.getInstance(handler.repository.appContext).favoriteDao().delete(packageName);
            favorites.remove(packageName);
        });
    }

    /**
     The entry of the package, loaded now if it is not yet; null if it is not installed or excluded
     */
    public ApplicationEntry getApplication(final String packageName){
        return handler.repository.getEntry(packageName);
    }

    /**
     The loaded entries, sorted
     */
    public ArrayList<ApplicationEntry> getApplications(){
        return handler.repository.getEntries();
    }

    /**
     Loads the package's entry again in the background
     */
    public void refresh(final String packageName){
        // The package name travels in the message's obj, which handleMessage casts back to String.
        handler.obtainMessage(ApplicationWatcherHandler.CHANGE, packageName).sendToTarget();
    }

    /**
     Makes the package a favourite in the group (0 is the default group), or moves it there, in the
     background; its entry is then loaded again
     */
    public void setFavoriteGroup(final String packageName, final long groupId){
        handler.post(() -> {
            AppManagerDatabase.getInstance(handler.repository.appContext).favoriteDao().insert(new AppListItem(packageName, groupId));
            favorites.add(packageName);
        });
        // The posted insert and this CHANGE message go to the same looper in order, so the reload
        // runs after the package has already been added to favorites.
        refresh(packageName);
    }

    public interface PackageChangeListener{

        void onPackageChanged(String packageName, PackageChange change);
    }

    /**
     Registers a listener for package changes for as long as its owner lives
     */
    public static final class Lifecycle
    implements LifecycleEventObserver{

        public final PackageChangeListener listener;

        /**
         * The intersection type lets one object, such as a fragment that implements
         * PackageChangeListener, serve as both the lifecycle owner and the listener.
         */
        public <T extends LifecycleOwner & PackageChangeListener> Lifecycle(final T owner){
            this(owner, owner);
        }

        public Lifecycle(final LifecycleOwner owner, final PackageChangeListener listener){
            this.listener = listener;
            // The listener is live from construction and is removed only on ON_DESTROY, so it
            // keeps hearing changes while its owner is stopped.
            getInstance().listeners.add(listener);
            owner.getLifecycle().addObserver(this);
        }

        @Override
        public void onStateChanged(@NonNull final LifecycleOwner source, @NonNull final androidx.lifecycle.Lifecycle.Event event){
            // All other lifecycle events are ignored.
            if(event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY){
                getInstance().listeners.remove(listener);
                source.getLifecycle().removeObserver(this);
            }
        }
    }

    /**
     Loads all packages, and single packages as they change, on the watcher's thread
     */
    public final class ApplicationWatcherHandler
    extends Handler{

        public static final int LOAD = 0;
        public static final int CHANGE = 1;
        public static final int REMOVE = 2;

        public final ApplicationRepository repository;

        public ApplicationWatcherHandler(final Looper looper, final ApplicationRepository repository){
            super(looper);
            this.repository = repository;
        }

        @Override
        public void handleMessage(@NonNull final Message message){
            // obj is null for LOAD, so the cast only carries a name for CHANGE and REMOVE.
            final String packageName = (String)message.obj;
            switch(message.what){
                case LOAD:
                    // Flag 0 lists every installed package with no extra data, and each package
                    // goes to PackageEntryConsumer along with this handler.
                    repository.appContext.getPackageManager().getInstalledPackages(0).forEach(new PackageEntryConsumer(this));
                    // postValue because this runs on the watcher thread; observers see false only
                    // after every package has been handed to the consumer.
                    loadingState.postValue(false);
                    break;
                case CHANGE:
                    repository.loadPackage(packageName, PackageChange.Changed);
                    break;
                case REMOVE:
                    // Listeners are told only when the package actually had an entry, so removing
                    // a package that was never loaded raises no event.
                    if(repository.entries.remove(packageName) != null){
                        repository.onPackageChanged(packageName, PackageChange.Removed);
                    }
                    break;
            }
        }
    }

    /**
     The repository whose changes reach the listeners and whose favourites are marked
     */
    public final class WatcherRepository
    extends ApplicationRepository{

        public WatcherRepository(final Context context){
            super(context);
        }

        @Override
        public void onPackageChanged(final String name, final PackageChange change){
            // Called on the watcher thread; posting keeps every listener call on the main thread,
            // in the order the changes happened.
            mainHandler.post(() -> {
                for(final PackageChangeListener listener : listeners){
                    listener.onPackageChanged(name, change);
                }
            });
        }

        @Override
        public boolean isFavorite(final String name){
            return favorites.contains(name);
        }

        @Override
        public String getLogTag(){
            return "ApplicationWatcher";
        }
    }

    /**
     Hands the package broadcasts to the watcher's thread; a package replaced by an update is changed,
     not removed
     */
    public final class PackageReceiver
    extends BroadcastReceiver{

        @Override
        public void onReceive(final Context context, final Intent intent){
            if(intent.getData() == null){
                return;
            }
            // For example, an update broadcasts REMOVED with EXTRA_REPLACING true, which becomes
            // CHANGE here, then ADDED, also CHANGE. A plain uninstall has no such extra and
            // becomes REMOVE.
            final boolean removed = Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            handler.obtainMessage(removed ? ApplicationWatcherHandler.REMOVE : ApplicationWatcherHandler.CHANGE,
                    intent.getData().getSchemeSpecificPart()).sendToTarget();
        }
    }
}
