package com.dalrimex.appmanager.licensing;

import app.base.activity.BaseActivity;

/**
 The licence checker of one of the application's activities
 */
public final class LicenseCheckerLifecycle
extends com.dalrimex.licensing.LicenseCheckerLifecycle{

    public LicenseCheckerLifecycle(final BaseActivity activity){
        super(activity);
    }
}
