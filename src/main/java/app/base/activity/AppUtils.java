package app.base.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.room.TypeConverter;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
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

    /**
     The application's JSON reader and writer; ArrayList fields are read as the lists Moshi makes, which are ArrayLists
     */
    public static final Moshi serializer = new Moshi.Builder()
            .add((type, annotations, moshi) -> Types.getRawType(type) == ArrayList.class
                    ? moshi.adapter(Types.newParameterizedType(List.class, Types.collectionElementType(type, Collection.class)), annotations)
                    : null)
            .build();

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

    @TypeConverter @Nullable
    public static Integer fromComponentType(@Nullable final ComponentType type){
        return type == null ? null : type.ordinal();
    }

    @TypeConverter @Nullable
    public static Long fromDate(@Nullable final Date date){
        return date == null ? null : date.getTime();
    }

    /**
     Reads the JSON into an object of the class; a malformed document throws {@link JsonDataException}
     */
    public static <T> T fromJson(final String json, final Class<T> type){
        try{
            return getSerializer().adapter(type).fromJson(json);
        }
        catch(IOException e){
            throw new JsonDataException(e);
        }
    }

    @TypeConverter @Nullable
    public static Integer fromOperation(@Nullable final Operation operation){
        return operation == null ? null : operation.ordinal();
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

    public static Moshi getSerializer(){
        return serializer;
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

    @TypeConverter @Nullable
    public static ComponentType toComponentType(@Nullable final Integer ordinal){
        return ordinal == null ? null : ComponentType.values()[ordinal];
    }

    @TypeConverter @Nullable
    public static Date toDate(@Nullable final Long time){
        return time == null ? null : new Date(time);
    }

    @TypeConverter @Nullable
    public static Operation toOperation(@Nullable final Integer ordinal){
        return ordinal == null ? null : Operation.values()[ordinal];
    }

    private AppUtils(){
    }
}
