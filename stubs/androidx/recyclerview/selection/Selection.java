package androidx.recyclerview.selection;

import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 Stand-in for androidx.recyclerview.selection's Selection: the selected keys of a
 {@link SelectionTracker}, in the order they were selected
 */
public class Selection<K> implements Iterable<K>{

    /**
     * The library's Selection also offers size(); this stub doesn't.
     */
    final Set<K> keys = new LinkedHashSet<>();

    Selection(){
    }

    public boolean contains(@Nullable final K key){
        return keys.contains(key);
    }

    public boolean isEmpty(){
        return keys.isEmpty();
    }

    @Override
    public Iterator<K> iterator(){
        return keys.iterator();
    }
}
