package app.documents;

import android.os.ParcelFileDescriptor;

import java.io.IOException;

/**
 * Shared listener that does nothing; any close error passed in is ignored.
 */
public final class DocumentCloseListener implements ParcelFileDescriptor.OnCloseListener {

    public static final DocumentCloseListener instance = new DocumentCloseListener();

    @Override
    public final void onClose(IOException e) {
        // Nothing to do when the file is closed.
    }
}
