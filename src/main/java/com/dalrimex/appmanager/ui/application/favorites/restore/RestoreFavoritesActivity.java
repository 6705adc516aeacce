/*
 * Opens the system picker for a JSON document on first creation and passes the chosen Uri to
 * RestoreUriCallback, which holds this activity. onRestoreFinished turns the outcome into the
 * activity result and closes the screen.
 */
package com.dalrimex.appmanager.ui.application.favorites.restore;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import app.base.activity.AuthenticatedActivity;
import app.documents.contract.OpenJsonDocumentContract;
import app.ui.favorites.restore.RestoreUriCallback;

/**
 Restores the favourites and their groups from the backup document the user opens
 */
public class RestoreFavoritesActivity
extends AuthenticatedActivity{

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Void> documentLauncher = registerForActivityResult(new OpenJsonDocumentContract(), new RestoreUriCallback(this));

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Only on a fresh start; after recreation the result still reaches the launcher registered
        // again.
        if(savedInstanceState == null){
            documentLauncher.launch(null);
        }
    }

    /**
     Finishes with {@code RESULT_OK} when the backup was restored
     */
    public void onRestoreFinished(final Boolean restored){
        // Boolean.TRUE.equals treats a null outcome as failure, so it ends as RESULT_CANCELED.
        setResult(Boolean.TRUE.equals(restored) ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    public String getLogTag(){
        return "RestoreFavoritesActivity";
    }
}
