package com.dalrimex.appmanager.ui.launcher.activities;

import android.app.Activity;

/**
 How a launcher step ended, as its activity's result code
 */
public enum LauncherStateResult{
    Success(Activity.RESULT_OK),
    Failure(Activity.RESULT_CANCELED);

    public final int resultCode;

    LauncherStateResult(final int resultCode){
        this.resultCode = resultCode;
    }

    public int getResultCode(){
        return resultCode;
    }
}
