package app.backup.task;

import android.content.Context;
import android.net.Uri;

import app.core.async.ContextTask;

import java.io.FileNotFoundException;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * The target document is fixed when the task is built, and the task's params are the objects
 * written to it.
 */
public abstract class WriteDocumentTask<Params, Result> extends ContextTask<Params, Void, Result> {
    public final Uri uri;

    public WriteDocumentTask(Context context, Uri uri){
        super(context);
        this.uri = uri;
    }

    /**
     * Returns a {@link BufferedSink} for the given document.
     *
     * @param uri {@link Uri} of the document.
     * @return {@link BufferedSink}.
     * @throws FileNotFoundException If the document cannot be opened.
     */
    public final BufferedSink openSink(final Uri uri) throws FileNotFoundException {
        // Validate context
        final Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Context is null");
        }

        final OutputStream outputStream = context.getContentResolver().openOutputStream(uri);

        // The sink has no timeout, so writes can block for as long as the provider takes.
        return Okio.buffer(Okio.sink(outputStream));
    }

    @Override
    @SafeVarargs
    public final Result doInBackground(final Params... params){
        // Always writes to the URI given at construction.
        return write(uri, params);
    }

    public abstract Result write(Uri uri, final Params... params);
}
