package androidx.recyclerview.selection;

/**
 Stand-in for androidx.recyclerview.selection's StorageStrategy, the key type a selection is saved under.
 No caller saves or restores a selection, so it only types {@link SelectionTracker.Builder}.
 */
public final class StorageStrategy<K>{

    /**
     * Saves nothing, unlike the library's strategy.
     */
    public static StorageStrategy<Long> createLongStorage(){
        return new StorageStrategy<>();
    }

    private StorageStrategy(){
    }
}
