/*
 * Compares two files by last-modified time, by size or by name ignoring case, then flips the sign
 * of the result for a descending sort.
 */
package com.dalrimex.io;

import com.dalrimex.models.SortDirection;

import java.io.File;
import java.util.Comparator;

/**
 Orders files by {@link #sortBy} in {@link #sortDirection}; names ignore case
 */
public final class FileComparator implements Comparator<File>{

    public FileSortBy sortBy = FileSortBy.Name;

    public SortDirection sortDirection = SortDirection.Ascending;

    @Override
    public int compare(final File first, final File second){
        final int order;
        switch(sortBy){
            case LastModified:
                order = Long.compare(first.lastModified(), second.lastModified());
                break;
            case Size:
                order = Long.compare(first.length(), second.length());
                break;
            // Name, and any value not listed above, compares the names ignoring case.
            default:
                order = first.getName().compareToIgnoreCase(second.getName());
        }
        // Negating flips the order: sizes 10 and 20 give -1, so 10 sorts first when ascending, and
        // 1 when descending, so 20 comes first. A null direction counts as ascending.
        return SortDirection.Descending.equals(sortDirection) ? -order : order;
    }
}
