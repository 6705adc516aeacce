/*
 * Home-screen widget provider for the applications list. It only binds the shared
 * BaseWidgetProvider to ApplicationsWidgetSettings and a fixed log tag.
 */
package com.dalrimex.appmanager.receivers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import androidx.annotation.NonNull;

import app.settings.ApplicationsWidgetSettings;
import app.widget.BaseWidgetProvider;

/**
 The home-screen widget of applications
 */
public class ApplicationsWidgetProvider
extends BaseWidgetProvider<ApplicationsWidgetSettings>{

    /**
     The ids of the widgets placed
     */
    public static int[] getAppWidgetIds(final Context context){
        // Asks for the ids of this exact provider class, so an empty array means no such widget is
        // placed.
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ApplicationsWidgetProvider.class));
    }

    public ApplicationsWidgetSettings getWidgetSettings(final Context context){
        return new ApplicationsWidgetSettings(context);
    }

    @NonNull
    @Override
    public String getLogTag(){
        return "ApplicationsWidgetProvider";
    }
}
