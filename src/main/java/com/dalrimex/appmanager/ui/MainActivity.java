package com.dalrimex.appmanager.ui;

import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AuthenticatedActivity;

/**
 The main screen, opened at the end of the launch; its pages go into {@code nav_host_container}
 */
public class MainActivity
extends AuthenticatedActivity{

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu){
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "MainActivity";
    }
}
