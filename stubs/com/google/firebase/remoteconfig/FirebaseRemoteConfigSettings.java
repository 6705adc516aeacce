// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config,
// not served here). The code only builds the default settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * The builder argument is ignored in this stub, whereas the library's constructor reads its
     * settings.
     */
    private FirebaseRemoteConfigSettings(Builder builder) {
    }

    /** Developer mode is off in the default settings, the only ones the code builds. */
    public boolean isDeveloperModeEnabled() {
        return false;
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
