/*
 * Binds the shared licence-checker lifecycle to an ActivityBase by passing the activity straight
 * to the superclass constructor, adding nothing else.
 */
package com.dalrimex.appmanager.licensing;

import app.core.base.ActivityBase;

/**
 The licence checker of one of the application's activities
 */
public final class LicenseCheckerLifecycle
extends com.dalrimex.licensing.LicenseCheckerLifecycle{

    public LicenseCheckerLifecycle(final ActivityBase activity){
        super(activity);
    }
}
