/*
 * Lets a caller start the authentication activity through the AndroidX activity-result API.
 * createIntent puts the mode into the intent as an enum extra, and parseResult turns the
 * activity's result code into a boolean.
 */
package app.core.manager.ui.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalrimex.appmanager.ui.authentication.AuthenticationActivity;
import com.dalrimex.appmanager.ui.authentication.AuthenticationMode;

import app.base.activity.AppUtils;

/**
 Opens {@link AuthenticationActivity} in the given mode; the result tells whether it was confirmed
 */
public final class AuthContract
extends ActivityResultContract<AuthenticationMode, Boolean>{

    @NonNull
    @Override
    public Intent createIntent(@NonNull final Context context, final AuthenticationMode mode){
        final Intent intent = new Intent(context, AuthenticationActivity.class);
        // The authentication activity must read the mode under this same key.
        AppUtils.putEnumExtra(intent, "com.dalrimex.appmanager.extra.MODE", mode);
        return intent;
    }

    @NonNull
    @Override
    public Boolean parseResult(final int resultCode, @Nullable final Intent intent){
        // Only RESULT_OK counts as confirmed. A cancel, a back press or any other code gives
        // false, whether or not data came back.
        return resultCode == Activity.RESULT_OK;
    }
}
