/*
 * Creates the license checker lifecycle for a preference activity on demand through the Provider
 * interface, holding only the activity to pass to its constructor.
 */
package app.preference;

import app.lazy.Provider;

import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.dalrimex.appmanager.preference.PreferenceActivity;

/**
 * Lazy initialization provider for the {@link com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle}
 * object that {@link PreferenceActivity} requires.
 */
public final class LicenseCheckerFactory implements Provider<LicenseCheckerLifecycle>
{
    public final PreferenceActivity activity;

    public LicenseCheckerFactory(PreferenceActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final LicenseCheckerLifecycle get()
    {
        // Each call returns a fresh instance; nothing is cached here.
        return new LicenseCheckerLifecycle(activity);
    }
}
