/*
 * Opens a JSON document picker on first creation and passes the chosen Uri to RestoreUriListener.
 */
package com.dalrimex.appmanager.ui.history.restore;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;

import app.base.activity.AuthenticatedActivity;
import app.documents.contract.OpenJsonDocumentContract;
import app.ui.history.restore.RestoreUriListener;

/**
 Replays the enable and disable operations of a history backup that the user opens
 */
public class RestoreHistoryActivity
extends AuthenticatedActivity{

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Void> documentLauncher = registerForActivityResult(new OpenJsonDocumentContract(), new RestoreUriListener(this));

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(savedInstanceState == null){
            // The contract takes no input, so null is passed. The saved-state check keeps the
            // picker from opening a second time after recreation.
            documentLauncher.launch(null);
        }
    }

    @Override
    public String getLogTag(){
        return "RestoreHistoryActivity";
    }
}
