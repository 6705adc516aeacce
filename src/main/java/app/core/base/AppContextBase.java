/*
 * Keeps the Application in a static field from onCreate on, so code without a Context can reach
 * one; before onCreate runs, the field is null. applyLocale changes both the JVM default locale
 * and the resources' configuration.
 */
package app.core.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 Application base that keeps the application context for the whole process
 */
public abstract class AppContextBase
extends Application{

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate(){
        super.onCreate();
        context = this;
    }

    /**
     Makes the locale the default and the resources' one; {@code null} keeps the system's
     */
    public void applyLocale(@Nullable final Locale locale){
        if(locale != null){
            Locale.setDefault(locale);
            // A copy of the current configuration is edited and then pushed with
            // updateConfiguration, so later resource lookups resolve in the new locale.
            final Configuration configuration = new Configuration(getResources().getConfiguration());
            configuration.setLocale(locale);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }
}
