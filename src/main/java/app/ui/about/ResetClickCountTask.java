package app.ui.about;

import com.dalrimex.appmanager.ui.about.AboutActivity;

/**
 * Resets the click count for development options
 */
public final class ResetClickCountTask implements Runnable {

    /**
     * The parent activity
     */
    public final AboutActivity aboutActivity;

    public ResetClickCountTask(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    /**
     * Posted 15 seconds after the latest click, so the count only resets after a pause.
     */
    @Override
    public final void run() {
        aboutActivity.clickCount.set(0);
    }
}
