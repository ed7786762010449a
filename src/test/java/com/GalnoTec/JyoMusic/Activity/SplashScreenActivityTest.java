/*
 * Starts the splash screen twice, once with a network and once without. With a network, first
 * start sets up the database, schedules a daily alarm, stores the ad configuration, shows a banner
 * but no native ad, and the lyrics choice starts the drawer activity. Offline, the ad
 * configuration stays unset and the player choice starts the music player. In both cases choosing
 * closes the splash.
 */
package com.GalnoTec.JyoMusic.Activity;

import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.nextStarted;
import static com.GalnoTec.JyoMusic.Activity.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.AdPreferences;
import player.Activitys.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void firstStartSetsUpTheDatabaseStoresTheAdConfigAndOffersBothHalves() {
        Context app = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // The interstitial fails to load ("no fill"), so the splash routes on to the selection screen.
        waitFor(() -> splash.getSupportFragmentManager().findFragmentByTag("frag_tag") != null);
        assertTrue(PreferenceHelper.isDbSetupDone(app));
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled on first start repeats at AlarmManager.INTERVAL_DAY.
        assertEquals(android.app.AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
        // These values are read back from the ad configuration stored during start-up.
        assertEquals("3", AdPreferences.getAdShowSequence(app));
        assertEquals("ca-app-pub-0000000000000000/1000000005", AdPreferences.getAdMobNative(app));

        ViewGroup container = splash.findViewById(R.id.fl_container);
        ViewGroup nativeAd = container.findViewById(R.id.fl_ad_view);
        // The banner is added after the choice layout appears, so it is polled for. The native ad
        // frame is expected to stay empty.
        waitFor(() -> container.findViewById(R.id.banner_container) != null);
        assertEquals(0, nativeAd.getChildCount());

        container.findViewById(R.id.ll_lyrics_app).performClick();
        nextStarted(splash, NavigationDrawerActivity.class);
        // Starting either half also finishes the splash, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineItRoutesStraightOnToTheMusicPlayerChoice() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the ad configuration is never stored, so the sequence reads as
        // empty below.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // Offline, the choice layout appears without waiting on an ad, so its player button is
        // polled for.
        waitFor(() -> splash.findViewById(R.id.ll_music_player) != null);
        assertEquals("", AdPreferences.getAdShowSequence(app));

        splash.findViewById(R.id.ll_music_player).performClick();
        nextStarted(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
