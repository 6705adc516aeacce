/*
 * Empties the current task. start launches this activity with flags that finish every activity
 * already in the task, and onCreate finishes it straight away without showing anything.
 */
package com.dalrimex.appmanager.ui.cleartask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 Clears the task it is started in and finishes, leaving the task empty
 */
public final class ClearTaskActivity
extends Activity{

    public static void start(final Activity activity){
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both
        // are set.
        activity.startActivity(new Intent(activity, ClearTaskActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        finish();
    }
}
