/*
 * Shows the dead-package layout and gives the close button to DeadPackageCloseListener, which
 * receives this activity. The activity itself sets no result and keeps no state, so whatever
 * closing does is up to that listener.
 */
package com.dalrimex.appmanager.ui.deadpackage;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.BaseActivity;
import app.ui.deadpackage.listeners.DeadPackageCloseListener;

/**
 Tells the user that this application is no longer served; closing it ends the launch
 */
public final class DeadPackageActivity
extends BaseActivity{

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dead_package);
        findViewById(R.id.button_close).setOnClickListener(new DeadPackageCloseListener(this));
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "DeadPackageActivity";
    }
}
