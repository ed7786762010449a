/*
 * Exercises the main screen's navigation drawer, its sleep timer dialog and its back-key handling
 * under Robolectric. Before each test, setUp installs a one-song library and starts a fresh
 * MainActivity. Drawer items are fired through the NavigationView's menu, and the intent each one
 * starts is read back from the activity's shadow. The timer tests work on static state directly:
 * MainActivity.timerDialog and Sleep_Timer_Service.countDownTimer. They start the timer service by
 * hand.
 */
package player.Activitys;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

import com.GalnoTec.JyoMusic.Activity.MoreAppActivity;
import com.GalnoTec.JyoMusic.Activity.NavigationDrawerActivity;
import com.GalnoTec.JyoMusic.Activity.SettingActivity;
import com.GalnoTec.JyoMusic.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ads.prefs.AdPreferences;
import app.helper.ActivityHelper;
import app.model.PlayerManager;
import player.CustomViews.SeekArc;
import player.Reciever.SleepTimer_Reciever;
import player.Services.Sleep_Timer_Service;

/** The drawer's items, the sleep timer and the back key, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // install resets the PlayerManager instance and grants storage permission, so the activity
        // started next sees a library holding only Alpha Song.
        MusicLibrary library = MusicLibrary.install();
        library.addSong("Alpha Song", "Bob", "Red", 2);
        activity = MainActivityTest.start();
    }

    /**
     * Fires a menu item as a tap would and drains the main looper so that posted work runs. It
     * then returns the next activity start the item caused, or null when the item started none.
     */
    Intent drawerItem(int id) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(id, 0);
        MusicLibrary.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        assertEquals(SettingActivity.class.getName(), drawerItem(R.id.nav_setting).getComponent().getClassName());
        assertEquals(MoreAppActivity.class.getName(), drawerItem(R.id.nav_more_app).getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy_link), drawerItem(R.id.menu_privacy_policy).getDataString());
        assertEquals(activity.getString(R.string.play_store_link) + activity.getPackageName(), drawerItem(R.id.nav_check_update).getDataString());
        assertEquals(activity.getString(R.string.facebook_link), drawerItem(R.id.nav_love_facebook).getDataString());
        assertEquals("mailto:" + activity.getString(R.string.Send_to), drawerItem(R.id.nav_feedback).getDataString());
        // Share wraps its intent in a chooser, so only the outer action is checked here.
        assertEquals(Intent.ACTION_CHOOSER, drawerItem(R.id.menu_share_app).getAction());
        // Shuffle starts no activity, so its effect is read from the toast and the PlayerManager
        // flag.
        drawerItem(R.id.nav_shuffle);
        assertEquals("shuffle on", ShadowToast.getTextOfLatestToast());
        assertTrue(PlayerManager.getInstance().isShuffle());
        // Rate us opens a dialog instead of an activity.
        drawerItem(R.id.nav_rate_us);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Checked last because this item also finishes the main screen.
        assertEquals(NavigationDrawerActivity.class.getName(), drawerItem(R.id.nav_lyrics_app).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sleepTimerStopsThePlayerWhenItFires() throws Exception {
        drawerItem(R.id.nav_timer);
        assertTrue(MainActivity.timerDialog.isShowing());
        // Robolectric records the service start without running it, so the service is created and
        // started by hand before the dialog is used.
        Robolectric.buildService(Sleep_Timer_Service.class).create().startCommand(0, 1);
        Dialog dialog = MainActivity.timerDialog;
        ((SeekArc) dialog.findViewById(R.id.seekArc)).setProgress(30);
        Button set = dialog.findViewById(R.id.btn_set);
        // With 30 on the arc, Set should schedule an alarm and turn the button into Stop with the
        // cancel row shown.
        set.performClick();
        MusicLibrary.idle();
        assertEquals("Stop", set.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ln_cancel_current_timer).getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // 30 * 60 * 1000 = 1,800,000 ms from now, with 5 s of slack for the time between
        // scheduling and this check.
        assertEquals(30 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);

        // The player is started so that the firing alarm has playback to stop.
        PlayerManager.getInstance().getMediaPlayer().start();
        // Sending the alarm's PendingIntent delivers it as the system would at trigger time, and
        // the idle lets the work it posts run.
        alarm.operation.send();
        MusicLibrary.idle();
        assertFalse(PlayerManager.getInstance().getMediaPlayer().isPlaying());
        assertEquals("Set", set.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ln_cancel_current_timer).getVisibility());
        // The label is also stored through ActivityHelper, so a later process reads Set rather
        // than a stale Stop.
        assertEquals("Set", new ActivityHelper(activity).getTimerButtonText());
    }

    @Test
    public void inAFreshProcessStopCancelsTheTimerSetBefore() {
        // the last process set the timer: its label and its alarm are left, its countdown is gone
        new ActivityHelper(activity).setTimerButtonText("Stop");
        Sleep_Timer_Service.countDownTimer = null;
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The alarm uses request code 5 and the receiver's intent. Stop must cancel it through a
        // matching PendingIntent for getNextScheduledAlarm to return null.
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000, PendingIntent.getBroadcast(activity, 5,
                new Intent(activity, SleepTimer_Reciever.class), PendingIntent.FLAG_UPDATE_CURRENT));
        drawerItem(R.id.nav_timer);
        Robolectric.buildService(Sleep_Timer_Service.class).create().startCommand(0, 1);
        Button set = MainActivity.timerDialog.findViewById(R.id.btn_set);
        // With no countdown object, the dialog takes its label from the saved Stop.
        assertEquals("Stop", set.getText().toString());
        set.performClick();
        assertEquals("Set", set.getText().toString());
        // Null here means no alarm is left scheduled.
        assertNull(shadowOf(manager).getNextScheduledAlarm());
    }

    @Test
    public void backOnTheFirstTabAsksToExitWhenTheScreenStartedOffline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Connectivity is taken away only while the second activity starts and is restored right
        // after, so being offline affects only what the screen decides at start-up.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = MainActivityTest.start();
        shadowOf(cm).setActiveNetworkInfo(online);
        AdPreferences.setAdShowSequence(activity, "3");
        activity.onBackPressed();
        MusicLibrary.idle();
        // The exit dialog is recognised by its tv_exit view.
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.tv_exit));
    }

    @Test
    public void backClosesDrawerThenPanelThenGoesToTheFirstTabThenAsksToExit() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // Back closes the drawer with an animation, so 30 frames of 50 ms, 1.5 s in all, move the
        // clock forward, and computeScroll lets the drawer's scroller settle on each frame.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        // With the drawer closed, back goes to the sliding panel next and collapses it.
        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        activity.onBackPressed();
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // On a tab other than the first, back selects tab 0 instead of leaving.
        tabs.getTabAt(2).select();
        MusicLibrary.idle();
        activity.onBackPressed();
        assertEquals(0, tabs.getSelectedTabPosition());

        // the splash stores the server's ad order; AdMob's interstitial finds no fill
        AdPreferences.setAdShowSequence(activity, "3");
        // On tab 0 with nothing open, back shows the exit dialog, and tapping its exit view
        // finishes the activity.
        activity.onBackPressed();
        MusicLibrary.idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }
}
