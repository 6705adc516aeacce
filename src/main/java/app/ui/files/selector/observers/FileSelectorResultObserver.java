/*
 * Turns a chosen file into the activity's result. A non-null file is exposed through a content URI
 * and handed back with its MIME type and a read grant, and then the activity finishes. A null
 * value does nothing, so the activity stays open.
 */
package app.ui.files.selector.observers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import androidx.lifecycle.Observer;

import com.dalrimex.appmanager.root_20201007.R;
import com.dalrimex.appmanager.ui.files.selector.FileSelectorActivity;

import java.io.File;

/**
 * Observes the selected file and returns it to the caller as the activity result.
 */
public final class FileSelectorResultObserver implements Observer<File>
{
    /** The activity reference. */
    public final FileSelectorActivity activity;

    /**
     * Constructor.
     *
     * @param activity  activity reference.
     */
    public FileSelectorResultObserver(final FileSelectorActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public void onChanged(final File result)
    {
        if (result != null)
        {
            // FileProvider builds the URI from the authority string resource, and it throws if the
            // file lies outside the provider's configured paths.
            Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), result);
            String type = activity.getContentResolver().getType(uri);
            Intent intent = new Intent();
            // Without this flag the caller could not open the returned content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
