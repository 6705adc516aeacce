/*
 * Each start reads the stored response code, runs a fresh check, broadcasts a widget update only
 * when the result differs, and then stops for that start id.
 */
package com.dalrimex.appmanager.licensing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.licensing.BaseLicenseChecker;
import app.widget.BaseWidgetProvider;

/**
 Checks the licence for the widgets, which have no activity to do it, and has them rebuilt when
 the answer changes
 */
public final class LicenseCheckerService
extends Service{

    public static void start(final Context context){
        context.startService(new Intent(context, LicenseCheckerService.class));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId){
        // Read before the new check so that the earlier and the new result can be compared.
        final int lastResponseCode = BaseLicenseChecker.getLastResponseCode();
        if(BaseLicenseChecker.check(this) != lastResponseCode){
            BaseWidgetProvider.sendUpdateBroadcast(this);
        }
        // stopSelf(startId) leaves the service running while a later start is still pending.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent){
        return null;
    }
}
