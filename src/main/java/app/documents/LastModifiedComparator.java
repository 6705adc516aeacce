package app.documents;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator<File> {

    public static final LastModifiedComparator instance = new LastModifiedComparator();

    @Override
    public final int compare(File f1, File f2) {
        // Newest first; a missing file reports 0 and sorts after all others.
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
