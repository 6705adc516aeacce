/*
 * Runnable that clears the error on the password field of the activity's binding. It touches
 * views, so it must run on the main thread.
 */
package app.core.base.ui.authentication;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;

/**
 Clears the error shown on the password field
 */
public final class ClearErrorTask
implements Runnable{

    public final AuthenticationActivity activity;

    public ClearErrorTask(final AuthenticationActivity activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        activity.binding.inputLayout.setError(null);
    }
}
