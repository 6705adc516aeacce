// Stand-in for the Google Play licence server, reached by the Play Licensing library (LVL) through
// com.android.vending.licensing.ILicensingService. Neither is served here. The app's own code
// names no library member, so this keeps the shape of ILicensingService.checkLicense and of its
// ILicenseResultListener.verifyLicense. It ALWAYS refuses: every check is answered NOT_LICENSED,
// with no signed data and no signature, since no key exists. Nothing here can answer "licensed".
// The app's checker (app.licensing.BaseLicenseChecker) turns this answer into its own code 313.
package com.google.android.vending.licensing;

public final class LicensingServiceStub {
    /** The server's "not licensed" response code, as in LVL's protocol (0x1). */
    public static final int NOT_LICENSED = 0x1;

    public interface ResultListener {
        void verifyLicense(int responseCode, String signedData, String signature);
    }

    /** Answers the listener at once, on the calling thread, with NOT_LICENSED. */
    public void checkLicense(long nonce, String packageName, ResultListener listener) {
        // nonce and packageName are ignored; a real server's signed reply echoes both back.
        listener.verifyLicense(NOT_LICENSED, null, null);
    }
}
