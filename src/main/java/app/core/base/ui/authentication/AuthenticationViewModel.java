/*
 * Holds the authentication screen's state in a ViewModel, so stage, mode and the typed password
 * survive configuration changes while the activity observes them. All three start with null
 * values.
 */
package app.core.base.ui.authentication;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrimex.appmanager.ui.authentication.AuthenticationMode;
import com.dalrimex.appmanager.ui.authentication.AuthenticationStage;

/**
 The state of the authentication screen: its mode, its stage, and the new password to confirm
 */
public final class AuthenticationViewModel
extends ViewModel{

    public final MutableLiveData<AuthenticationStage> stage = new MutableLiveData<>();
    public final MutableLiveData<AuthenticationMode> mode = new MutableLiveData<>();
    public final MutableLiveData<String> password = new MutableLiveData<>();
}
