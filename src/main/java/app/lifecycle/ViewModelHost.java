/*
 * Looks up a view model through a ViewModelProvider on the owner. Repeated calls with the same
 * owner and class return the same instance until the owner's store is cleared.
 */
package app.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 Obtains view models scoped to their owner
 */
public abstract class ViewModelHost{

    @NonNull
    public static <V extends ViewModel>
    V get(@NonNull final ViewModelStoreOwner owner, @NonNull final Class<V> viewModelClass){
        return new ViewModelProvider(owner).get(viewModelClass);
    }
}
