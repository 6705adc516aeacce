package app.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.room.TypeConverter;

import com.dalrimex.appmanager.components.models.ComponentType;
import com.dalrimex.appmanager.components.models.Operation;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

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
     Throws {@link NullPointerException} naming the value when it is {@code null}
     */
    public static void checkNotNull(final String name, @Nullable final Object value){
        if(value == null){
            throw new NullPointerException(name + " must not be null");
        }
    }

    @TypeConverter @Nullable
    public static Integer fromComponentType(@Nullable final ComponentType type){
        return type == null ? null : type.ordinal();
    }

    @TypeConverter @Nullable
    public static Long fromDate(@Nullable final Date date){
        return date == null ? null : date.getTime();
    }

    @TypeConverter @Nullable
    public static Integer fromOperation(@Nullable final Operation operation){
        return operation == null ? null : operation.ordinal();
    }

    public static boolean hasExtra(@Nullable final Bundle bundle, final String key){
        return bundle != null && bundle.containsKey(key);
    }

    @Nullable
    public static Serializable getSerializable(@Nullable final Bundle bundle, final String key){
        return bundle == null ? null : bundle.getSerializable(key);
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
