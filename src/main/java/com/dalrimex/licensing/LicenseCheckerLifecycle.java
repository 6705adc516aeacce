/*
 * Wraps BaseLicenseChecker for one context and publishes each response code through a LiveData.
 * Because LiveData keeps its latest value, an observer gets that code even if it subscribes after
 * the check.
 */
package com.dalrimex.licensing;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.licensing.BaseLicenseChecker;

/**
 Checks the licence for its owner and posts each answer's code to {@link #responseCode}
 */
public abstract class LicenseCheckerLifecycle{

    public final MutableLiveData<Integer> responseCode = new MutableLiveData<>();

    public final Context context;

    protected LicenseCheckerLifecycle(final Context context){
        this.context = context;
    }

    /**
     Asks the licence server; without {@code force} a final answer already given is reused
     */
    public void check(final boolean force){
        // setValue must run on the main thread and delivers the code at once to active observers.
        // A retryable state forces a real check even when force is false.
        responseCode.setValue(force || BaseLicenseChecker.isRetryable() ? BaseLicenseChecker.check(context) : BaseLicenseChecker.getLastResponseCode());
    }
}
