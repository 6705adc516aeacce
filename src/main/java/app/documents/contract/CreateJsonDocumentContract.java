/*
 * Activity result contract that opens the system picker to create a JSON document, suggests the
 * input string as its file name, and hands back the chosen Uri.
 */
package app.documents.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import androidx.activity.result.contract.ActivityResultContract;

import com.dalrimex.appmanager.root_20201007.R;

import app.core.resources.ResourceUtils;

public final class CreateJsonDocumentContract extends ActivityResultContract<String, Uri> {

    @Override
    public Intent createIntent(Context context, String input) {
        return new Intent(Intent.ACTION_CREATE_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("application/json")
                .putExtra(DocumentsContract.EXTRA_INITIAL_URI, new Uri.Builder()
                        .authority(ResourceUtils.getString(context, R.string.document_provider_authority))
                        .scheme("content")
                        .appendPath("document")
                        .appendPath("root")
                        .build())
                .putExtra(Intent.EXTRA_TITLE, input);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // Null when the user cancels or no result Intent arrives.
        return intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
    }
}
