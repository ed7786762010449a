/*
 * Checks that the interstitial id rotates through a comma-separated list as the load count grows:
 * with "a,b,c" the id is "a" at first and "b" after four increments.
 */
package ads.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPreferencesTest {

    @Test
    public void interstitialIdsRotateWithTheLoadCount() {
        Context context = RuntimeEnvironment.getApplication();
        AdPreferences.setAdMobInter(context, "a,b,c");
        assertEquals("a", AdPreferences.getAdMobInterId(context));
        for (int i = 0; i < 4; i++) {
            AdPreferences.incrementAdMobLoadCount(context);
        }
        assertEquals("b", AdPreferences.getAdMobInterId(context));
    }
}
