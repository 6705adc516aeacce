package com.dalrimex.appmanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.dalrimex.appmanager.preference.PreferenceActivity;
import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.about.AboutActivity;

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

    @Override
    public boolean onOptionsItemSelected(final MenuItem item){
        if(item.getItemId() == R.id.menu_settings){
            startActivity(new Intent(this, PreferenceActivity.class));
            return true;
        }
        if(item.getItemId() == R.id.menu_about){
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "MainActivity";
    }
}
