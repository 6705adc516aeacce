package com.dalrimex.appmanager.documents;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.graphics.Point;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.root_20201007.R;

import app.documents.DocumentCloseListener;
import app.documents.LastModifiedComparator;
import app.base.activity.AppUtils;
import app.mime.MimeTypes;
import app.core.resources.ResourceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

/**
 * Document provider for backups stored in App Manager's external files directory.
 */
public class DocumentsProvider extends android.provider.DocumentsProvider {

    /**
     * Default root projection.
     */
    public static final String[] PROJECTION_ROOT = new String[]{
            Root.COLUMN_ROOT_ID, Root.COLUMN_MIME_TYPES, Root.COLUMN_FLAGS, Root.COLUMN_ICON,
            Root.COLUMN_TITLE, Root.COLUMN_SUMMARY, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_AVAILABLE_BYTES
    };

    /**
     * Default document projection.
     */
    public static final String[] PROJECTION_DOCUMENT = new String[]{
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE
    };

    /**
     * Document root directory.
     */
    public File baseDir;

    /**
     * Returns {@link Document#MIME_TYPE_DIR} if {@code file} is directory, otherwise returns its mimetype.
     *
     * @param file {@link File} reference
     * @return mimetype of {@code file}
     */
    public static String getMimeType(final File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        } else {
            return MimeTypes.getMimeType(AppUtils.getExtension(file.getName()));
        }
    }

    /**
     * Returns {@link #PROJECTION_DOCUMENT} if {@code projection} is null, otherwise returns {@code projection}.
     *
     * @param projection projection to return
     * @return non-null projection
     */
    public static String[] orDefaultProjection(@Nullable final String[] projection) {
        return (projection == null) ? PROJECTION_DOCUMENT : projection;
    }

    /**
     * Returns the supported mimetypes for the {@link DocumentsProvider}.
     *
     * @return string containing the supported mimetypes for the {@link DocumentsProvider}
     */
    @NonNull
    public final String getMimeTypesString() {
        // COLUMN_MIME_TYPES takes a newline-separated list. Each type is followed by "\n", giving
        // "application/json\n".
        final Set<String> mimeTypes = new HashSet<>();
        mimeTypes.add("application/json");

        final StringBuilder mimeTypesBuilder = new StringBuilder();
        for (final String mimeType : mimeTypes) {
            mimeTypesBuilder.append(mimeType).append("\n");
        }

        return mimeTypesBuilder.toString();
    }

    /**
     * Returns the unique document id for {@code file}.
     *
     * @param file File reference
     * @return unique document id
     */
    @NonNull
    public final String getDocumentId(final File file) {
        final String path = file.getAbsolutePath();

        // Start at first char of path under root
        final String rootPath = this.baseDir.getAbsolutePath();
        String docId;
        // The file must be baseDir or beneath it. For example, with baseDir "/data/files", the
        // file "/data/files/a/b.json" becomes "root:a/b.json", and baseDir itself becomes "root:".
        if (rootPath.equals(path)) {
            docId = "";
        } else if (rootPath.endsWith("/")) {
            docId = path.substring(rootPath.length());
        } else {
            docId = path.substring(rootPath.length() + 1);
        }

        // Append root type
        docId = "root" + ":" + docId;

        return docId;
    }

    /**
     * Returns the {@link File} reference associated with {@code docId}.
     *
     * @param docId unique id for the {@link File}
     * @return {@link File} reference associated with {@code docId}
     * @throws FileNotFoundException If a {@link File} cannot be found
     */
    @NonNull
    public final File getFileForDocId(final String docId) throws FileNotFoundException {
        // The bare id "root" comes from COLUMN_ROOT_ID in queryRoots. Ids with the "root:" prefix
        // come from getDocumentId.
        if (docId.equals("root")) {
            return this.baseDir;
        }

        // Find the first ":"
        final int index = docId.indexOf(':', 1);
        if (index < 0) {
            throw new FileNotFoundException("Missing root for " + docId);
        }

        final String path = docId.substring(index + 1);

        // The canonical containment check rejects ids such as "root:../x" that would resolve
        // outside baseDir.
        final File target = new File(this.baseDir, path);
        try {
            if (!isWithinBaseDir(target)) {
                throw new FileNotFoundException("No file for " + docId);
            }
        } catch (final FileNotFoundException e) {
            // A containment failure is rethrown unchanged. Any other IOException from resolving
            // canonical paths is turned into FileNotFoundException, which is the only checked
            // exception this signature allows.
            throw e;
        } catch (final IOException e) {
            throw new FileNotFoundException("Failed to resolve file for " + docId);
        }
        // Existence is only checked after the path is known to lie inside baseDir.
        if (!target.exists()) {
            throw new FileNotFoundException("Missing file for " + docId + " at " + target);
        }

        return target;
    }

    /**
     * Returns whether {@code file} resolves to {@link #baseDir} or a location beneath it.
     *
     * @param file {@link File} reference
     * @return true if {@code file} lies within {@link #baseDir}
     * @throws IOException If a canonical path cannot be resolved
     */
    private boolean isWithinBaseDir(final File file) throws IOException {
        final String basePath = this.baseDir.getCanonicalPath();
        final String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling such as "/base2" is not taken to be beneath
        // "/base".
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Both paths are canonical, so ".." segments and symbolic links are resolved before the
        // comparison.
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String createDocument(final String parentDocumentId, final String mimeType, final String newFileName) throws FileNotFoundException {
        final File file = getFileForDocId(parentDocumentId);
        final File newFile = new File(file.getPath(), newFileName);

        try {
            // newFileName may contain "../", so the joined path is checked before anything is
            // created.
            if (!isWithinBaseDir(newFile)) {
                throw new IOException("Invalid file name");
            }
            // A folder is made for the directory type, else an empty file. Both return false when
            // the name already exists, so a duplicate name fails instead of overwriting it.
            if (Document.MIME_TYPE_DIR.equals(mimeType) ? !newFile.mkdir() : !newFile.createNewFile()) {
                throw new IOException("Failed to create file");
            }
            if (!newFile.setWritable(true)) {
                throw new IOException("Failed to set file writable");
            }
            if (!newFile.setReadable(true)) {
                throw new IOException("Failed to set file readable");
            }
        } catch (final IOException e) {
            throw new FileNotFoundException("Failed to create document with name " + newFileName + " and documentId " + parentDocumentId);
        }

        return getDocumentId(newFile);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deleteDocument(final String documentId) throws FileNotFoundException {
        final File file = getFileForDocId(documentId);
        // File.delete also returns false for a non-empty directory, which surfaces here as
        // FileNotFoundException.
        if (!file.delete()) {
            throw new FileNotFoundException("Failed to delete document with id " + documentId);
        }
    }

    /**
     * Add a represented file to a cursor.
     *
     * @param result cursor to modify
     * @param docId  document ID representing the {@link File}
     * @param file   {@link File} to include in the cursor result
     */
    public final void includeFile(final MatrixCursor result, final String docId, final File file) {
        int flags = 0;

        // Directories only get the create flag, and only when writable. Regular files get delete
        // and write when writable.
        if (file.isDirectory()) {
            if (file.isDirectory() && file.canWrite()) {
                flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
            }
        } else if (file.canWrite()) {
            flags |= Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE;
        }

        final String displayName = file.getName();
        final String mimeType = getMimeType(file);

        if (mimeType.startsWith("image/")) {
            // Images can provide a thumbnail
            flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
        }

        final RowBuilder row = result.newRow();

        row.add(Document.COLUMN_DOCUMENT_ID, docId);
        row.add(Document.COLUMN_DISPLAY_NAME, displayName);
        row.add(Document.COLUMN_SIZE, file.length());
        row.add(Document.COLUMN_MIME_TYPE, mimeType);
        row.add(Document.COLUMN_LAST_MODIFIED, file.lastModified());
        row.add(Document.COLUMN_FLAGS, flags);
        // MatrixCursor ignores columns that are not in its projection, so the icon only appears
        // when the caller's projection asks for it. PROJECTION_DOCUMENT does not include it.
        row.add(Document.COLUMN_ICON, AppUtils.getFileIconResId(file));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDocumentType(@Nullable final String documentId) throws FileNotFoundException {
        return getMimeType(getFileForDocId(documentId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        // getExternalFilesDir returns null when shared storage is unavailable. Every other method
        // here dereferences baseDir.
        this.baseDir = getContext().getExternalFilesDir(null);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ParcelFileDescriptor openDocument(@Nullable final String documentId, @Nullable final String mode, @Nullable final CancellationSignal cancellationSignal)
            throws FileNotFoundException {
        final File file = getFileForDocId(documentId);

        final int accessMode = ParcelFileDescriptor.parseMode(mode);
        final boolean isWrite = (mode.indexOf('w') != -1);

        // Any mode containing 'w' (for example "w", "rw", "rwt" or "wa") is opened with
        // DocumentCloseListener, which is called on the main looper when the descriptor closes.
        // Read-only opens have no listener.
        if (isWrite) {
            try {
                final Handler handler = new Handler(getContext().getMainLooper());

                return ParcelFileDescriptor.open(file, accessMode, handler, DocumentCloseListener.instance);

            } catch (final IOException e) {
                throw new FileNotFoundException("Failed to open document with id " + documentId + " and mode " + mode);
            }
        } else {
            return ParcelFileDescriptor.open(file, accessMode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AssetFileDescriptor openDocumentThumbnail(@NonNull final String documentId, @Nullable final Point sizeHint, @Nullable final CancellationSignal signal) throws FileNotFoundException {
        final File file = getFileForDocId(documentId);
        // The file itself is returned read-only from offset 0 with an unknown length. sizeHint
        // does not affect the result.
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return new AssetFileDescriptor(pfd, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor queryChildDocuments(@Nullable final String parentDocumentId, @Nullable final String[] projection, @Nullable final String sortOrder) throws FileNotFoundException {
        final MatrixCursor result = new MatrixCursor(orDefaultProjection(projection));
        final File parent = getFileForDocId(parentDocumentId);

        // Child ids are built with getDocumentId, so they round-trip through getFileForDocId.
        for (final File file : parent.listFiles()) {
            if (file != null) {
                includeFile(result, getDocumentId(file), file);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor queryDocument(@Nullable final String documentId, @Nullable final String[] projection) throws FileNotFoundException {
        final MatrixCursor result = new MatrixCursor(orDefaultProjection(projection));
        includeFile(result, documentId, getFileForDocId(documentId));
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor queryRecentDocuments(@NonNull final String rootId, @Nullable final String[] projection) throws FileNotFoundException {
        final MatrixCursor result = new MatrixCursor(orDefaultProjection(projection));

        final File parent = getFileForDocId(rootId);

        // Limit the number of recent documents returned
        final int docLimit = 11;

        // 20 is only the initial capacity; the queue grows to hold every file found. It yields
        // files in LastModifiedComparator order.
        final Queue<File> pending = new PriorityQueue<>(20, LastModifiedComparator.instance);

        final LinkedList<File> toVisit = new LinkedList<>();

        toVisit.add(parent);

        // The whole tree is walked breadth-first before the limit applies. Only regular files are
        // queued, so directories never appear among the recent documents.
        while (!toVisit.isEmpty()) {
            final File file = toVisit.removeFirst();
            if (file == null) {
                continue;
            }
            if (file.isDirectory()) {
                Collections.addAll(toVisit, file.listFiles());
            } else {
                pending.add(file);
            }
        }

        int docCount = 0;
        // At most docLimit (11) files are emitted, taken in queue order.
        while (docCount < docLimit && !pending.isEmpty()) {
            final File file = pending.remove();

            if (file == null) {
                continue;
            }

            // Add the file
            includeFile(result, getDocumentId(file), file);
            docCount++;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor queryRoots(@Nullable final String[] projection) {
        // If user does not provide projection, use default projection
        final MatrixCursor result = new MatrixCursor(projection == null ? PROJECTION_ROOT : projection);

        final RowBuilder row = result.newRow();
        row.add(Root.COLUMN_ROOT_ID, "root");
        row.add(Root.COLUMN_SUMMARY, ResourceUtils.getString(getContext(), R.string.backup_files));
        // FLAG_SUPPORTS_RECENTS and FLAG_SUPPORTS_SEARCH are what lead callers to
        // queryRecentDocuments and querySearchDocuments.
        row.add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_RECENTS | Root.FLAG_SUPPORTS_SEARCH);
        row.add(Root.COLUMN_TITLE, getContext().getString(R.string.app_name_short));
        row.add(Root.COLUMN_DOCUMENT_ID, getDocumentId(this.baseDir));
        row.add(Root.COLUMN_MIME_TYPES, getMimeTypesString());
        row.add(Root.COLUMN_AVAILABLE_BYTES, this.baseDir.getFreeSpace());
        row.add(Root.COLUMN_ICON, R.mipmap.icon);

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor querySearchDocuments(final String rootId, final String query, @Nullable final String[] projection) throws FileNotFoundException {
        final MatrixCursor result = new MatrixCursor(orDefaultProjection(projection));

        final File parent = getFileForDocId(rootId);

        // Limit the number of search returns to no more than 20
        final int searchResultsLimit = 20;
        final LinkedList<File> pending = new LinkedList<>();
        pending.add(parent);
        // The limit is checked before each item is taken from the queue, so the walk stops as soon
        // as 20 matches are collected. Matching is a case-insensitive substring test on file names
        // only. Directories are searched but never returned.
        while (!pending.isEmpty() && result.getCount() < searchResultsLimit) {
            final File file = pending.removeFirst();

            if (file == null) {
                continue;
            }

            if (file.isDirectory()) {
                Collections.addAll(pending, file.listFiles());
            } else if (file.getName().toLowerCase().contains(query.toLowerCase())) {
                includeFile(result, getDocumentId(file), file);
            }
        }

        return result;
    }
}
