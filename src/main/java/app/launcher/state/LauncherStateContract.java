/*
 * Adapts launcher steps to the activity result API: each step builds its own launch Intent, and
 * the returned result code is mapped back through LauncherStateResult.byResultCode.
 */
package app.launcher.state;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.dalrimex.appmanager.ui.launcher.activities.LauncherStateResult;

public final class LauncherStateContract extends ActivityResultContract<LauncherState, LauncherStateResult> {
	@Override
	public Intent createIntent(Context context, LauncherState state) {
		return state.createIntent(context);
	}

	@Override
	public LauncherStateResult parseResult(int resultCode, Intent intent) {
		// Any result code that is missing from the map yields Failure, so callers never receive
		// null.
		LauncherStateResult result = LauncherStateResult.Failure;
		LauncherStateResult newResult = LauncherStateResult.byResultCode.get(resultCode);
		if (newResult != null) {
			result = newResult;
		}
		return result;
	}
}
