package app.widget.configure;

import android.Manifest;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.dalrimex.appmanager.ui.widget.configure.ConfigureWidgetActivity;

/**
 *  Requests read access to external storage for an instance of
 *  {@link ConfigureWidgetActivity} when clicked.
 */
public final class StoragePermissionClickListener implements View.OnClickListener {

    /**
     *  Owning {@link ConfigureWidgetActivity}.
     */
    private final ConfigureWidgetActivity activity;

    /**
     *  Constructs a new instance of {@link StoragePermissionClickListener}.
     *  @param activity Owning {@link ConfigureWidgetActivity}.
     */
    public StoragePermissionClickListener(ConfigureWidgetActivity activity) {
        this.activity = activity;
    }

    /**
     *  {@inheritDoc}
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // Runtime permission requests exist only from API 23 (M). On older versions a click does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives in the activity's onRequestPermissionsResult with request code 1,
            // so that handler must check for 1.
            activity.requestPermissions(
                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
                    1);
        }
    }
}
