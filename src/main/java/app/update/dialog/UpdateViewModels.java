/*
 * Supplies the update dialog's view model and fills its texts once from remote config and the
 * platform check. The shared lock and the loaded flag ensure that only the first caller builds the
 * texts; later callers get the same filled model back.
 */
package app.update.dialog;

import androidx.activity.ComponentActivity;

import com.dalrimex.appmanager.root_20201007.R;

import app.base.activity.AppUtils;
import app.dialog.DialogViewModels;
import app.core.platform.PlatformCheck;
import app.settings.RemoteConfig;
import app.core.resources.ResourceUtils;

public final class UpdateViewModels extends DialogViewModels {

    /**
     * Object to synchronize access.
     */
    public static final Object lock = new Object();

    /**
     * Get {@link UpdateDialogViewModel} instance.
     *
     * @param activity {@link ComponentActivity}.
     * @return {@link UpdateDialogViewModel} instance.
     */
    public static UpdateDialogViewModel getViewModel(ComponentActivity activity) {
        UpdateDialogViewModel viewModel = obtainViewModel(
                activity,
                UpdateDialogViewModel.class,
                20
        );
        // Checking loaded inside the lock keeps two threads from both filling the model.
        synchronized (lock) {
            // Data has already been loaded.
            if (viewModel.loaded.get()) {
                return viewModel;
            }

            // required chooses between the required and available texts and between the Exit and
            // Later button labels.
            boolean required = PlatformCheck.isUpdateRequired();

            // Latest version name, empty when not available.
            String versionName = "";
            // RemoteConfig.getInstance() may return null, which leaves the name empty.
            RemoteConfig remoteConfig = RemoteConfig.getInstance();
            if (remoteConfig != null) {
                String latestVersionName = remoteConfig.remoteConfig.getString("latest_version_name");
                if (!AppUtils.isNullOrEmpty(latestVersionName)) {
                    versionName = latestVersionName;
                }
            }
            Long versionCode = RemoteConfig.latestVersionCode.getValue();

            // The version text is the name followed by the code in parentheses, for example "2.1
            // (45)"; with no remote value the name stays empty and a null code shows as 0.
            viewModel.customView = String.format(
                    ResourceUtils.locale,
                    ResourceUtils.getString(activity, required ? R.string.update_required : R.string.update_available),
                    new StringBuilder().append(versionName).append(" (").append(versionCode != null ? versionCode.longValue() : 0L).append(")").toString()
            );
            viewModel.negativeText = ResourceUtils.getString(activity, required ? R.string.exit : R.string.later);
            viewModel.neutralText = ResourceUtils.getString(activity, R.string.update);
            viewModel.message = String.format(ResourceUtils.locale, ResourceUtils.getString(activity, R.string.update_title), ResourceUtils.getString(activity, R.string.app_name_title));
            viewModel.required = required;
            // Set last, so the flag turns true only after every field is filled.
            viewModel.loaded.set(true);
        }
        return viewModel;
    }
}
