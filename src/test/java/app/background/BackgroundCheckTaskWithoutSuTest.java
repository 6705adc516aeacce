/*
 * Repeats the root check from BackgroundCheckTaskTest and expects the listener to be called
 * exactly once, with false, meaning no root was found.
 */
package app.background;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 Runs in a JVM whose PATH holds no su (pom.xml, execution without-su)
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTaskWithoutSuTest{

    @Test
    public void findsNoRootWithoutSu() throws Exception{
        assertEquals(List.of(false), BackgroundCheckTaskTest.checkRoot());
    }
}
