package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

/**
 Stand-in for androidx.recyclerview.selection's ItemKeyProvider: the selection key of each adapter
 position, through which {@link SelectionTracker} finds the row of a key
 */
public abstract class ItemKeyProvider<K>{

    /**
     @param scope 0 when every position's key can be had, 1 when only the bound ones'; this stand-in asks
     each position in turn either way
     */
    protected ItemKeyProvider(final int scope){
    }

    /**
     * The library also declares getPosition(key); this stub doesn't.
     */
    @Nullable
    public abstract K getKey(int position);
}
