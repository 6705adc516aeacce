package app.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

import app.core.identifiable.Identifiable;
import app.core.identifiable.IdentifiableRegistry;
import app.dialog.DialogViewModel;
import app.dialog.DialogViewModels;
import app.enums.ValueEnum;

/**
 Static helpers shared by the whole application
 */
public final class AppUtils{

    public static boolean isNullOrEmpty(@Nullable final CharSequence text){
        return text == null || text.length() == 0;
    }

    public static boolean areEqual(@Nullable final Object first, @Nullable final Object second){
        return Objects.equals(first, second);
    }

    /**
     The text as a String, empty for {@code null}
     */
    public static String asString(@Nullable final CharSequence text){
        return text == null ? "" : text.toString();
    }

    /**
     The text with its first letter in upper case
     */
    public static String capitalize(@Nullable final String text){
        return isNullOrEmpty(text) ? "" : text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    /**
     Throws {@link NullPointerException} naming the value when it is {@code null}
     */
    public static void checkNotNull(final String name, @Nullable final Object value){
        if(value == null){
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     Milliseconds passed since the given {@link SystemClock#elapsedRealtime()}
     */
    public static long elapsedSince(final long elapsedRealtime){
        return SystemClock.elapsedRealtime() - elapsedRealtime;
    }

    /**
     The device's name: the model when it already names the device, else the device then the model
     */
    public static String formatDeviceName(final String device, final String model, final String capitalizedModel){
        return model.toLowerCase(Locale.ROOT).startsWith(device.toLowerCase(Locale.ROOT)) ? capitalizedModel : capitalize(device) + " " + capitalizedModel;
    }

    /**
     Reads the JSON into an object of the class; a malformed document throws {@link JsonDataException}
     */
    public static <T> T fromJson(final String json, final Class<T> type){
        try{
            return new Moshi.Builder().build().adapter(type).fromJson(json);
        }
        catch(IOException e){
            throw new JsonDataException(e);
        }
    }

    /**
     The constant of the fallback's enum whose value is given, else the fallback
     */
    public static ValueEnum fromValue(final int value, final ValueEnum fallback){
        for(final Object constant : fallback.getClass().getEnumConstants()){
            if(((ValueEnum)constant).getValue() == value){
                return (ValueEnum)constant;
            }
        }
        return fallback;
    }

    /**
     The constant whose id the intent holds under the key, else the fallback
     */
    public static <E extends Identifiable> E getEnumExtra(final Intent intent, final String key, final E fallback){
        return intent.hasExtra(key) ? IdentifiableRegistry.resolve(intent.getIntExtra(key, 0), fallback) : fallback;
    }

    public static boolean hasExtra(@Nullable final Bundle bundle, final String key){
        return bundle != null && bundle.containsKey(key);
    }

    @Nullable
    public static Serializable getSerializable(@Nullable final Bundle bundle, final String key){
        return bundle == null ? null : bundle.getSerializable(key);
    }

    public static <T> T getSystemService(final Context context, final Class<T> type){
        return ContextCompat.getSystemService(context, type);
    }

    public static void putEnumExtra(final Intent intent, final String key, final Identifiable value){
        intent.putExtra(key, value.getId());
    }

    /**
     Starts the activity; {@code false} when no activity takes the intent
     */
    public static boolean startActivitySafely(final Context context, final Intent intent){
        try{
            context.startActivity(intent);
            return true;
        }
        catch(ActivityNotFoundException e){
            return false;
        }
    }

    /**
     The dialog arguments naming the model's class and its key
     */
    public static Bundle toArguments(final DialogViewModel model){
        final Bundle args = new Bundle(2);
        args.putSerializable("com.dalrimex.dialogs.extra.VIEW_MODEL_CLASS", model.getClass());
        args.putString("com.dalrimex.dialogs.extra.VIEW_MODEL_KEY", DialogViewModels.viewModelKey(model.getClass(), model.extraFlags));
        return args;
    }

    private AppUtils(){
    }
}
