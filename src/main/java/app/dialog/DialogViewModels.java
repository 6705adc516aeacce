package app.dialog;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;

import androidx.lifecycle.ViewModelProvider;

import app.base.activity.AppUtils;

import app.lifecycle.ViewModelHost;

/**
 Convenience class for generating dialog related view model keys
 and obtaining {@link DialogViewModel} instances from an activity
 */
public abstract class DialogViewModels
extends ViewModelHost{

    /**
     Builds the key of a view model from its canonical class name,
     followed by {@code "::"} and the dismiss code if that is positive

     @return A non-null viewModel key string
     */
    @NonNull
    public static <V extends DialogViewModel>
    String viewModelKey(@NonNull final Class<V> viewModelClass,
                        final int dismissCode){
        // getCanonicalName() is null for local and anonymous classes, hence the check below.
        String result = viewModelClass.getCanonicalName();

        if(AppUtils.isNullOrEmpty(result)){
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        else if(dismissCode > 0){
            // A zero or negative code leaves the bare name, so codes 0 and -1 share one key. For
            // example, app.x.MyViewModel with code 3 gives "app.x.MyViewModel::3".
            result += ("::" + dismissCode);
        }

        return result;
    }

    /**
     Obtains the view model of the given class from the activity,
     stored under the key from {@link #viewModelKey(Class, int)}
     */
    @NonNull
    public static <V extends DialogViewModel>
    V obtainViewModel(@NonNull final ComponentActivity activity,
                      @NonNull final Class<V> viewModelClass,
                      final int dismissCode){
        // For a dialog to make the same lookup in onCreate, this key string must be put in its
        // VIEW_MODEL_KEY argument.
        return new ViewModelProvider(activity).get(viewModelKey(viewModelClass, dismissCode), viewModelClass);
    }
}
