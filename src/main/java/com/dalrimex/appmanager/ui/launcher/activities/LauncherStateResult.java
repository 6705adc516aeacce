/*
 * Maps a launcher step's outcome to and from an activity result code: Success is RESULT_OK (-1),
 * Failure is RESULT_CANCELED (0).
 */
package com.dalrimex.appmanager.ui.launcher.activities;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 How a launcher step ended, as its activity's result code
 */
public enum LauncherStateResult{
    Success(Activity.RESULT_OK),
    Failure(Activity.RESULT_CANCELED);

    public static final Map<Integer, LauncherStateResult> byResultCode = new HashMap<>();

    static{
        // Runs after both constants exist, so values() is complete. A code with no entry, such as
        // RESULT_FIRST_USER (1), gives null from byResultCode.
        for(final LauncherStateResult result : values()){
            byResultCode.put(result.resultCode, result);
        }
    }

    public final int resultCode;

    LauncherStateResult(final int resultCode){
        this.resultCode = resultCode;
    }

    public int getResultCode(){
        return resultCode;
    }
}
