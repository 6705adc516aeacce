package app.base.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.io.Serializable;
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

    public static boolean hasExtra(@Nullable final Bundle bundle, final String key){
        return bundle != null && bundle.containsKey(key);
    }

    @Nullable
    public static Serializable getSerializable(@Nullable final Bundle bundle, final String key){
        return bundle == null ? null : bundle.getSerializable(key);
    }

    private AppUtils(){
    }
}
