/*
 * Decides about update prompts by comparing two remote configuration values with the installed
 * version code, and by reading a stored time before which the prompt stays quiet. isSupported
 * combines the availability check with the delay check.
 */
package app.core.platform;

import app.base.BaseApplication;
import app.settings.RemoteConfig;

/**
 Compares the version codes of the remote configuration with the application's
 */
public final class PlatformCheck{

    /**
     Whether a version newer than this one is out
     */
    public static boolean isUpdateAvailable(){
        final Long latest = RemoteConfig.latestVersionCode.getValue();
        // An unset latest version code never counts as an update. For example, latest 42 against
        // installed 41 gives true, and 41 against 41 gives false.
        return latest != null && latest > BaseApplication.getVersionCode();
    }

    /**
     Whether the update prompt is due: a newer version is out and the next check, which the prompt puts off, has come
     */
    public static boolean isSupported(){
        return isUpdateAvailable() && isCheckDue();
    }

    /**
     Whether the next update check that the update prompt stored ({@code check_for_updates_delay}) has come
     */
    public static boolean isCheckDue(){
        // A missing preference reads as 0, so the check stays due until a delay has been stored.
        return BaseApplication.getInstanceSettings().preferences.getLong("check_for_updates_delay", 0L) <= System.currentTimeMillis();
    }

    /**
     Whether this version is older than the oldest one still supported
     */
    public static boolean isUpdateRequired(){
        final RemoteConfig config = RemoteConfig.getInstance();
        // While the configuration instance is null, no update is required.
        return config != null && config.remoteConfig.getLong("minimum_version_code") > BaseApplication.getVersionCode();
    }

    private PlatformCheck(){
    }
}
