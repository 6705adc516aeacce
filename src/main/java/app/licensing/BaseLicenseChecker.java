/*
 * Sends one licence query per check call and stores the mapped response code in a process-wide
 * atomic. The other methods only read that stored code.
 */
package app.licensing;

import android.content.Context;

import com.google.android.vending.licensing.LicensingServiceStub;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 Asks the licence server about this package and keeps its last answer for the process:
 {@link #LICENSED}, {@link #NOT_LICENSED}, {@link #ERROR}, or 0 before any answer
 */
public final class BaseLicenseChecker{

    /**
     * These codes belong to this class; check maps the server's codes onto them.
     */
    public static final int LICENSED = 593;
    public static final int NOT_LICENSED = 313;
    public static final int ERROR = 833;

    /**
     * Starts at 0, which matches none of the three codes, so isLicensed is false until an answer
     * is stored.
     */
    public static final AtomicInteger lastResponseCode = new AtomicInteger();

    public static int getLastResponseCode(){
        return lastResponseCode.get();
    }

    public static boolean isLicensed(){
        return getLastResponseCode() == LICENSED;
    }

    /**
     Whether the server has not given a final answer yet (none, or an error)
     */
    public static boolean isRetryable(){
        final int code = getLastResponseCode();
        // 0 (no answer yet) and ERROR both count as retryable. After a refusal, this returns
        // false.
        return code != LICENSED && code != NOT_LICENSED;
    }

    /**
     Asks the server and returns the answer's code. A refusal is {@link #NOT_LICENSED}; any other
     answer is an {@link #ERROR}, since a grant can't be verified without the signing key
     */
    public static int check(final Context context){
        // A fresh random nonce is sent with each request. The callback compares only the response
        // code, and signedData and signature are not read.
        new LicensingServiceStub().checkLicense(new SecureRandom().nextLong(), context.getPackageName(),
                (responseCode, signedData, signature) -> lastResponseCode.set(responseCode == LicensingServiceStub.NOT_LICENSED ? NOT_LICENSED : ERROR));
        return getLastResponseCode();
    }

    private BaseLicenseChecker(){
    }
}
