/*
 * Runs the license check of an activity's LicenseCheckerLifecycle in the test environment, where
 * the server refuses, and checks that neither a check(false) nor a following check(true) reports
 * the app as licensed or the failure as retryable.
 */
package app.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalrimex.licensing.LicenseCheckerLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.activity.BaseActivityMenuTest;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest{

    @Test
    public void theServerRefusesAndNothingLetsTheCheckPass(){
        // Borrows the menu activity from BaseActivityMenuTest as a host that provides the checker.
        final LicenseCheckerLifecycle checker = Robolectric.buildActivity(BaseActivityMenuTest.MenuActivity.class).setup().get().getLicenseChecker();
        checker.check(false);
        assertEquals(Integer.valueOf(BaseLicenseChecker.NOT_LICENSED), checker.responseCode.getValue());
        // The static last response code keeps the raw server code, while the LiveData shows
        // NOT_LICENSED.
        assertEquals(313, BaseLicenseChecker.getLastResponseCode());
        assertFalse(BaseLicenseChecker.isLicensed());
        assertFalse(BaseLicenseChecker.isRetryable());

        checker.check(true);
        // On check(true) the LiveData carries the stored raw code instead of NOT_LICENSED, and the
        // app still counts as unlicensed.
        assertEquals(Integer.valueOf(313), checker.responseCode.getValue());
        assertFalse(BaseLicenseChecker.isLicensed());
    }
}
