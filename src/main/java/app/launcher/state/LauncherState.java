package app.launcher.state;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LauncherState {
	/**
	 * LauncherViewModel moves past a step only once this is true or shouldShow returns false.
	 */
	public final AtomicBoolean finished = new AtomicBoolean(false);

	/**
	 * Creates the {@link Intent} used to launch this step.
	 *
	 * @param context
	 *            The context.
	 *
	 * @return The Intent launching this step.
	 */
	public abstract Intent createIntent(Context context);

	/**
	 *
	 * @param context
	 *            The {@link Context}.
	 *
	 * @return The current title.
	 */
	public abstract String getTitle(Context context);

	/**
	 *
	 * @param context
	 *            The {@link Context}.
	 *
	 * @return {@code true} if this state should be shown
	 */
	public boolean shouldShow(Context context) {
		// By default every step is shown.
		return true;
	}
}
