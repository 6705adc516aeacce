package app.documents;

import java.io.File;
import java.util.Comparator;

public final class LastModifiedComparator implements Comparator {

    public static final LastModifiedComparator instance = new LastModifiedComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;

        // Oldest first; a missing file reports 0 and sorts before all others.
        return Long.compare(f1.lastModified(), f2.lastModified());
    }
}
