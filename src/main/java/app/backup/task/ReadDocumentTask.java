package app.backup.task;

import android.content.Context;
import android.net.Uri;

import app.core.async.ContextTask;

import java.io.FileNotFoundException;

import okio.BufferedSource;
import okio.Okio;

/**
 * An {@link AsyncTask} that restores backup information from a document.
 */
public abstract class ReadDocumentTask<Result> extends
        ContextTask<Uri, Void, Result> {

    /**
     * Creates a new instance of {@link ReadDocumentTask}.
     *
     * @param context Reference to a {@link Context}.
     */
    public ReadDocumentTask(final Context context) {
        super(context);
    }

    /**
     * Returns a {@link BufferedSource} for the given {@link Uri}.
     *
     * @param uri {@link Uri}.
     * @return {@link BufferedSource}.
     * @throws FileNotFoundException If the document cannot be opened.
     */
    public final BufferedSource openSource(final Uri uri) throws FileNotFoundException {
        // Validate context
        final Context context = getContext();
        // Without a context there is no content resolver, so this fails early with a clear message
        // instead of a NullPointerException.
        if (context == null) {
            throw new IllegalStateException("Context is null");
        }

        // Throws FileNotFoundException when the document cannot be opened; callers log it and move
        // on to the next URI.
        return Okio.buffer(Okio.source(context.getContentResolver().openInputStream(uri)));
    }
}
