package app.lazy;

/**
 Lazily obtains a value from a {@link Provider} using double-checked locking
 and drops the provider once the value has been obtained.
 */
public class Lazy<T>
implements Provider<T>{
    /**
     * Sentinel that no provider result can equal, so a provider returning null still counts as
     * obtained and is never asked again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Provider<T> provider;
    public volatile Object value;

    public Lazy(final Provider<T> providerArg){
        provider = providerArg;
        value = UNINITIALIZED;
    }

    @Override public T get(){
        // Local variable necessary for the singleton pattern
        Object result = value;

        if(result == UNINITIALIZED){
            synchronized(this){
                // Re-read under the lock because another thread may have set the value while this
                // one waited. If provider.get() throws, value stays UNINITIALIZED and the next
                // call retries.
                result = value;
                if(result == UNINITIALIZED){
                    // Can safely ignore the unchecked warning because this
                    // is guaranteed to be a 'T' object reference
                    value = result = provider.get();
                    // The provider is only read while value is UNINITIALIZED, so it is never
                    // needed again after this point.
                    provider = null;
                }
            }
        }

        //noinspection unchecked
        return (T)result;
    }
}
