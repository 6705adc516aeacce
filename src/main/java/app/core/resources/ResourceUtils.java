/*
 * Serves resource strings either straight from the context or from a shared LRU cache keyed by
 * resource id. Turning cacheEnabled off bypasses the cache without clearing it.
 */
package app.core.resources;

import android.content.Context;
import android.util.LruCache;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 Reads string resources through a cache whose use and size the remote
 configuration sets, and holds the locale that formats them
 */
public final class ResourceUtils{

    /**
     The locale given to {@link String#format(Locale, String, Object...)}
     */
    public static final Locale locale = Locale.getDefault();

    public static final AtomicBoolean cacheEnabled = new AtomicBoolean(true);

    public static final Object lock = new Object();

    /**
     * The limit is counted in characters, because StringCache measures each entry by its length.
     */
    public static int cacheSize = 524288;

    /**
     * The cache is built once from the initial size. Changing cacheSize later does not resize it
     * unless a new cache is assigned.
     */
    public static StringCache cache = new StringCache(cacheSize);

    @NonNull
    public static String getString(@NonNull final Context context, final int resourceId){
        if(!cacheEnabled.get()){
            return context.getString(resourceId);
        }
        // One lock covers both the get and the put, so two threads that miss on the same id can't
        // both load it and insert it.
        synchronized(lock){
            String text = cache.get(resourceId);
            // Context.getString never returns null, so null here means a miss; the first lookup of
            // an id loads the string and stores it.
            if(text == null){
                text = context.getString(resourceId);
                cache.put(resourceId, text);
            }
            return text;
        }
    }

    /**
     Strings by their resource id, sized by their characters
     */
    public static final class StringCache
    extends LruCache<Integer, String>{

        public StringCache(final int maxSize){
            super(maxSize);
        }

        @Override
        protected int sizeOf(final Integer key, final String value){
            // For example, a 12-character string uses 12 of the limit. An entry longer than the
            // whole limit is evicted as soon as it is put.
            return value.length();
        }
    }

    private ResourceUtils(){
    }
}
