/*
 * When the observed event fires, starts MainActivity from the launcher activity and then finishes
 * the launcher; the Void value itself is never read.
 */
package app.launcher;

import android.content.Intent;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.ui.MainActivity;
import com.dalrimex.appmanager.ui.launcher.LauncherActivity;

public final class LauncherFinishObserver implements Observer<Void> {

	public final LauncherActivity activity;

	public LauncherFinishObserver(LauncherActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onChanged(Void v) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}
}
