/*
 * Common activity base. It builds a license checker on first use, answers the feedback and
 * uninstall menu items by showing dialogs backed by view models, and on resume starts at most one
 * remote config fetch per process, shared by every activity through a static flag.
 */
package app.base.activity;

import android.os.Environment;
import android.view.MenuItem;

import app.core.base.ActivityBase;
import app.dialog.DialogViewModels;
import app.lazy.Lazy;
import app.settings.RemoteConfig;
import app.ui.dialog.action.ActionDialogModel;
import app.uninstall.UninstallDialogViewModel;

import com.dalrimex.appmanager.dialogs.feedback.FeedbackDialogFragment;
import com.dalrimex.appmanager.dialogs.uninstall.UninstallDialogFragment;
import com.dalrimex.appmanager.licensing.LicenseCheckerLifecycle;
import com.dalrimex.appmanager.root_20201007.R;

public abstract class BaseActivity extends ActivityBase {
    public static final int NO_FLAGS = 0;
    public final Lazy<LicenseCheckerLifecycle> licenseChecker = new Lazy<>(new LicenseCheckerProvider(this));

    @Override
    public com.dalrimex.licensing.LicenseCheckerLifecycle getLicenseChecker() {
        // Obtained through the Lazy holder, whose provider builds a checker for this activity.
        return (LicenseCheckerLifecycle) licenseChecker.get();
    }

    public final boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        // Read-only media also counts as mounted, so a true result does not mean the storage is
        // writable.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // Both dialog branches follow the same steps: fetch the view model, pack it into the
        // fragment's arguments, show the fragment, and return true to consume the click.
        if (itemId == R.id.menu_feedback) {
            final ActionDialogModel dialogModel = DialogViewModels.obtainViewModel(this, ActionDialogModel.class, 8);
            final FeedbackDialogFragment dialogFragment = new FeedbackDialogFragment();
            dialogFragment.setArguments(AppUtils.toArguments(dialogModel));
            showDialog(dialogFragment, false);
            return true;
        }
        if (itemId == R.id.menu_uninstall) {
            final UninstallDialogViewModel dialogModel = DialogViewModels.obtainViewModel(this, UninstallDialogViewModel.class, 19);
            final UninstallDialogFragment dialogFragment = new UninstallDialogFragment();
            dialogFragment.setArguments(AppUtils.toArguments(dialogModel));
            showDialog(dialogFragment, true);
            return true;
        }
        // Any other item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        final RemoteConfig config;
        // compareAndSet lets only the first resume that has a config instance start the fetch. If
        // getInstance returns null, the flag stays false and a later resume tries again.
        if ((config = RemoteConfig.getInstance()) != null && RemoteConfig.remoteLoaded.compareAndSet(false, true)) {
            // Developer mode fetches without a minimum interval, otherwise every six hours
            final long minimumFetchInterval = RemoteConfig.configSettings.isDeveloperModeEnabled() ? 0L : 21600L;
            // The config object is itself the completion listener for the fetch.
            config.remoteConfig.fetch(minimumFetchInterval).addOnCompleteListener(config);
        }
    }
}
