package com.dalrimex.appmanager.receivers;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;

/**
 The home-screen widget of applications
 */
public class ApplicationsWidgetProvider
extends AppWidgetProvider{

    /**
     The ids of the widgets placed
     */
    public static int[] getAppWidgetIds(final Context context){
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, ApplicationsWidgetProvider.class));
    }
}
