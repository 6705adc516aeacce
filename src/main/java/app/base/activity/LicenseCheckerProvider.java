/*
 * Supplies a new LicenseCheckerLifecycle for its owning activity on each get call. BaseActivity
 * wraps it in a Lazy so the checker is built on demand.
 */
package app.base.activity;

import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;

import app.lazy.Provider;

import java.util.Objects;

public final class LicenseCheckerProvider implements Provider {
    public final BaseActivity owner;

    @Override
    public final Object get() {
        final BaseActivity owner = this.owner;
        Objects.requireNonNull(owner);
        return new LicenseCheckerLifecycle(owner);
    }

    public LicenseCheckerProvider(BaseActivity owner) {
        this.owner = owner;
    }
}
