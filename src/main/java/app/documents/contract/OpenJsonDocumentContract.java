/*
 * Activity result contract that opens the system picker to choose an existing JSON document and
 * returns its Uri.
 */
package app.documents.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

public final class OpenJsonDocumentContract extends ActivityResultContract<Void, Uri> {

    @Override
    public Intent createIntent(Context context, Void input) {
        // JSON is given both as the MIME types extra and as the Intent type.
        String[] mimeTypes = new String[]{"application/json"};
        return new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                .setType("application/json");
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // Yields null unless the result is RESULT_OK with a non-null Intent.
        return intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
    }
}
