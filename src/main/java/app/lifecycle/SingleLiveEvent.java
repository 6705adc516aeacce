/*
 * Wraps each observer so it is called only while a set value is still pending, and every setValue
 * marks a value as pending again. With several observers, only the first one to run gets the
 * value, because it clears the shared flag.
 */
package app.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 A {@link MutableLiveData} that delivers each value it is set to once,
 so that a new observer does not get an event that was already handled
 */
public class SingleLiveEvent<T>
extends MutableLiveData<T>{

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    @MainThread
    public void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer){
        super.observe(owner, value -> {
            // compareAndSet clears the flag as it reads it. A later redelivery, for example to an
            // observer that resubscribes, finds the flag false and skips the event.
            if(pending.compareAndSet(true, false)){
                observer.onChanged(value);
            }
        });
    }

    /**
     Delivers an event that carries no value
     */
    @MainThread
    public void call(){
        // Observers receive null for this event.
        setValue(null);
    }

    @Override
    @MainThread
    public void setValue(final T value){
        // The flag is set before super.setValue, which dispatches synchronously, so the wrapped
        // observers already see the value as pending.
        pending.set(true);
        super.setValue(value);
    }
}
