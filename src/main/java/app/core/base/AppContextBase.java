package app.core.base;

import android.app.Application;
import android.content.Context;

/**
 Application that keeps its context where code without a Context of its own reaches it
 */
public class AppContextBase extends Application{

    public static Context context;

    @Override public void onCreate(){
        super.onCreate();
        context = this;
    }
}
