/*
 * Asks the user to create a JSON document for the history backup as soon as the activity starts;
 * BackupUriListener receives the chosen Uri. A second launcher starts another activity for a
 * result, which BackupCallback receives. showManageFiles, read from the intent extras, is the flag
 * those listeners can check.
 */
package com.dalrimex.appmanager.ui.history.backup;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.base.activity.AuthenticatedActivity;
import app.base.activity.AppUtils;
import app.documents.contract.CreateJsonDocumentContract;
import app.ui.history.backup.BackupCallback;
import app.ui.history.backup.BackupHistoryActivityArgs;
import app.ui.history.backup.BackupUriListener;

/**
 Writes the history to a document that the user creates, then, when {@link #showManageFiles} asks
 for it, shows the backup files
 */
public class BackupHistoryActivity
extends AuthenticatedActivity{

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<String> documentLauncher = registerForActivityResult(new CreateJsonDocumentContract(), new BackupUriListener(this));

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> fileManagerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BackupCallback(this));

    public boolean showManageFiles;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // HistoryFragment sets this extra to true when it starts a backup.
        showManageFiles = BackupHistoryActivityArgs.fromBundle(getIntent().getExtras()).getShowManageFiles();
        // After recreation the picker is not launched again; its result still arrives through the
        // launcher registered anew.
        if(savedInstanceState == null){
            documentLauncher.launch("history_" + AppUtils.timestamp() + ".json");
        }
    }

    @Override
    public String getLogTag(){
        return "BackupHistoryActivity";
    }
}
