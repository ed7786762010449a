/*
 * Toggles both switches on the settings screen and checks that each one flips its stored
 * preference. It then selects spinner positions, checks the values stored for them, and finally
 * checks that refresh now marks a sync pending and closes the screen.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void theSettingsAreStoredAndRefreshNowAsksTheHomeForAReload() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each flag is read before its click, so the check holds whatever value earlier state
        // left.
        boolean notifications = PreferenceHelper.isNotificationEnabled(settings);
        settings.findViewById(R.id.sw_notification).performClick();
        assertEquals(!notifications, PreferenceHelper.isNotificationEnabled(settings));
        boolean alarm = PreferenceHelper.isDailyAlarmOn(settings);
        settings.findViewById(R.id.sw_daily_alarm).performClick();
        assertEquals(!alarm, PreferenceHelper.isDailyAlarmOn(settings));

        ((Spinner) settings.findViewById(R.id.sp_refresh_interval)).setSelection(4);
        ((Spinner) settings.findViewById(R.id.sp_day_from)).setSelection(7);
        // The spinners' selection listeners run from posted messages, so the looper is idled
        // before the stored values are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Position 4 of the interval spinner is expected to store 7 days, and position 7 of the
        // day spinner is stored as index 7.
        assertEquals(7L, PreferenceHelper.getRefreshIntervalDays(settings));
        assertEquals(7, PreferenceHelper.getToIndex(settings));

        settings.findViewById(R.id.tv_refresh_now).performClick();
        assertTrue(SyncManager.getInstance().isPending());
        assertTrue(settings.isFinishing());
    }
}
