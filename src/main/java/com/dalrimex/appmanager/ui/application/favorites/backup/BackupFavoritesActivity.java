/*
 * Opens the system's create-document screen with a timestamped JSON name as soon as the activity
 * is first created, and hands the chosen location to BackupUriObserver, which holds this activity.
 * The showManageFiles extra is copied into the args holder and read back into a field before that
 * launch, so the field is set by the time any result arrives. A second launcher starts a plain
 * activity for a result and passes its outcome to BackupCompleteObserver.
 */
package com.dalrimex.appmanager.ui.application.favorites.backup;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.base.activity.AppUtils;
import app.base.activity.AuthenticatedActivity;
import app.documents.contract.CreateJsonDocumentContract;
import app.favorites.backup.observers.BackupCompleteObserver;
import app.favorites.backup.observers.BackupFavoritesActivityArgs;
import app.favorites.backup.observers.BackupUriObserver;

/**
 Writes the favourites and their groups to a document that the user creates, then, when
 {@link #showManageFiles} asks for it, shows the backup files
 */
public class BackupFavoritesActivity
extends AuthenticatedActivity{

    /**
     * Registered while the activity is being constructed, because result launchers must be
     * registered before the activity starts; the observer receives the Uri of the new document.
     */
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<String> documentLauncher = registerForActivityResult(new CreateJsonDocumentContract(), new BackupUriObserver(this));

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> fileManagerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupCompleteObserver(this));

    public final BackupFavoritesActivityArgs args = new BackupFavoritesActivityArgs();

    public boolean showManageFiles;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so the manage-files step stays off unless the caller
        // asks for it.
        args.arguments.put("showManageFiles", getIntent().getBooleanExtra("showManageFiles", false));
        showManageFiles = args.isShowManageFiles();
        // Launch only on a fresh start: after recreation the pending result goes to the launcher
        // registered again, and launching here would open a second picker.
        if(savedInstanceState == null){
            documentLauncher.launch("favorites_" + AppUtils.timestamp() + ".json");
        }
    }

    @Override
    public String getLogTag(){
        return "BackupFavoritesActivity";
    }
}
