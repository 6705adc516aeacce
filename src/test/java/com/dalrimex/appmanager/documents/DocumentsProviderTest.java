/*
 * Drives the app's DocumentsProvider only through the ContentResolver and DocumentsContract calls
 * that a documents client makes. Document ids are "root:" followed by a path under the app's
 * external files directory. The first test walks the roots, creates a folder and a file, lists
 * children, writes and reads the file, searches by name and deletes it. The second gives files
 * times a minute apart and checks the order of the recent list. The column helper runs a query and
 * collects one named column.
 */
package com.dalrimex.appmanager.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.dalrimex.appmanager.root_20201007.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 The backup folder as a documents client sees it through the provider
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsProviderTest{

    private final Application context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private String authority;
    private Uri root;

    @Before
    public void setUp(){
        authority = context.getString(R.string.document_provider_authority);
        // Creating the provider through Robolectric registers it under its authority, so resolver
        // calls reach it.
        Robolectric.buildContentProvider(DocumentsProvider.class).create();
        // The root's document id is "root:" with an empty path after the colon.
        root = DocumentsContract.buildDocumentUri(authority, "root:");
    }

    @Test
    public void backupFilesAreListedSearchedCreatedOpenedAndDeleted() throws Exception{
        // The provider offers a single root, with document id root:.
        assertEquals(List.of("root:"), column(DocumentsContract.buildRootsUri(authority), DocumentsContract.Root.COLUMN_DOCUMENT_ID));

        final Uri folder = DocumentsContract.createDocument(resolver, root, Document.MIME_TYPE_DIR, "backups");
        final Uri file = DocumentsContract.createDocument(resolver, folder, "application/json", "packages.json");
        // Documents map to real files: the new folder appears under the external files directory.
        assertTrue(new File(context.getExternalFilesDir(null), "backups").isDirectory());
        // A child's id is the parent's id plus the name, with a slash after any non-empty path:
        // root: and backups give root:backups, then root:backups/packages.json.
        assertEquals("root:backups/packages.json", DocumentsContract.getDocumentId(file));
        assertEquals(List.of(Document.MIME_TYPE_DIR), column(DocumentsContract.buildChildDocumentsUri(authority, "root:"), Document.COLUMN_MIME_TYPE));
        assertEquals(List.of("application/json"), column(DocumentsContract.buildChildDocumentsUri(authority, "root:backups"), Document.COLUMN_MIME_TYPE));

        try(OutputStream out = resolver.openOutputStream(file)){
            out.write("{\"packages\":[]}".getBytes(StandardCharsets.UTF_8));
        }
        try(InputStream in = resolver.openInputStream(file)){
            assertEquals("{\"packages\":[]}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Search matches part of the display name regardless of case, so PACK finds packages.json;
        // a name with no match gives an empty cursor.
        assertEquals(List.of("packages.json"), column(DocumentsContract.buildSearchDocumentsUri(authority, "root", "PACK"), Document.COLUMN_DISPLAY_NAME));
        assertEquals(List.of(), column(DocumentsContract.buildSearchDocumentsUri(authority, "root", "groups"), Document.COLUMN_DISPLAY_NAME));

        // Deleting removes the file, so the folder then lists no children.
        DocumentsContract.deleteDocument(resolver, file);
        assertEquals(List.of(), column(DocumentsContract.buildChildDocumentsUri(authority, "root:backups"), Document.COLUMN_DISPLAY_NAME));
    }

    @Test
    public void recentDocumentsComeNewestFirst() throws Exception{
        final String[] names = {"history.json", "packages.json", "groups.json"};
        for(int i = 0; i < names.length; i++){
            final Uri file = DocumentsContract.createDocument(resolver, root, "application/json", names[i]);
            // substring(5) drops "root:" to leave the path under the external files directory; the
            // times rise by one minute per index, so groups.json is the newest.
            new File(context.getExternalFilesDir(null), DocumentsContract.getDocumentId(file).substring(5)).setLastModified(1_600_000_000_000L + i * 60_000L);
        }

        assertEquals(List.of("groups.json", "packages.json", "history.json"), column(DocumentsContract.buildRecentDocumentsUri(authority, "root"), Document.COLUMN_DISPLAY_NAME));
    }

    /**
     * getQueryParameter gives null when the URI has no query, so every URI except a search puts a
     * null display name argument.
     */
    private List<String> column(final Uri uri, final String name){
        final List<String> values = new ArrayList<>();
        // A documents client hands the search text over as a query argument
        final Bundle args = new Bundle();
        args.putString(DocumentsContract.QUERY_ARG_DISPLAY_NAME, uri.getQueryParameter("query"));
        try(Cursor cursor = resolver.query(uri, null, args, null)){
            // Rows are collected in cursor order, so callers check the order as well as the
            // content.
            while(cursor.moveToNext()){
                values.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
            }
        }
        return values;
    }
}
