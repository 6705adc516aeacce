package app.manager.repository;

import android.content.pm.PackageInfo;
import android.util.Log;

import app.core.base.AppContextBase;
import app.core.log.Logger;
import app.components.entries.ApplicationEntry;

import com.dalrimex.appmanager.components.ApplicationWatcher;

import java.util.function.Consumer;

/**
 * ApplicationEntry Consumer for loading Package info
 */
public final class PackageEntryConsumer implements Consumer<PackageInfo> {

    /**
     * ApplicationWatcherHandler instance whose repository receives the entries
     */
    public final ApplicationWatcher.ApplicationWatcherHandler watcher;

    /**
     * Constructor
     *
     * @param watcher  the {@link ApplicationWatcher.ApplicationWatcherHandler}
     */
    public PackageEntryConsumer(final ApplicationWatcher.ApplicationWatcherHandler watcher) {
        this.watcher = watcher;
    }

    /**
     * Creates an ApplicationEntry for the given package and stores it in the repository
     *
     * @param info  the package to add
     */
    @Override
    public void accept(final PackageInfo info) {
        // Null infos and excluded packages are skipped before any lookup. createEntry checks
        // exclusion again and returns null for it.
        if (info != null && !ApplicationRepository.isExcluded(info.packageName)) {
            try {
                final String packageName = info.packageName;
                // The favourite flag comes from the watcher's repository, so an override of
                // isFavorite there decides it.
                final ApplicationEntry entry = ApplicationRepository.createEntry(AppContextBase.context, packageName, watcher.repository.isFavorite(packageName));

                if (entry != null) {
                    // An existing entry under the same package name is replaced.
                    watcher.repository.entries.put(info.packageName, entry);
                }
            } catch (final IllegalArgumentException ex) {
                // The failure is only logged, and the package stays out of the repository.
                Logger.log(Log.INFO, "ApplicationWatcher", "Error creating ApplicationEntry", ex);
            }
        }
    }
}
