/*
 * Test helper that polls a condition for up to 30 seconds and lets the main looper run its queued
 * work between polls.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 Waits, running the main looper, for the background work of a test to reach the condition
 */
public final class MainLooper{

    public static void waitFor(final BooleanSupplier condition){
        final long end = System.currentTimeMillis() + 30000;
        // The condition is tested first, so one that is already true returns without idling the
        // looper.
        while(!condition.getAsBoolean()){
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Under Robolectric's paused looper, work posted to the main thread runs only when the
            // looper is idled, so such results appear only after this call.
            shadowOf(Looper.getMainLooper()).idle();
            try{
                Thread.sleep(10);
            }catch(final InterruptedException e){
                throw new AssertionError(e);
            }
        }
    }

    private MainLooper(){
    }
}
