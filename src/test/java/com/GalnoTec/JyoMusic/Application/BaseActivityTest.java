/*
 * A Robolectric test that the base screen class applies the saved colour theme and day/night mode
 * when it is created, and again after a change followed by recreation. PlainScreen is an empty
 * subclass, so only the base behaviour is launched. themeColor reads a theme attribute: it follows
 * a resource reference to its colour, or takes the inline value when there is none.
 */
package com.GalnoTec.JyoMusic.Application;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen of the app in its simplest form. */
    public static class PlainScreen extends BaseActivity {
    }

    private static int themeColor(BaseActivity activity, int attr) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(attr, value, true);
        // A resourceId of 0 means the attribute held a literal colour in data; otherwise data is
        // not the colour, and the referenced colour resource is loaded instead.
        return value.resourceId != 0 ? ContextCompat.getColor(activity, value.resourceId) : value.data;
    }

    @Test
    public void theSavedThemeAndNightModeAreAppliedAndReappliedOnChange() {
        Context context = RuntimeEnvironment.getApplication();
        // Theme 3 with mode 1 is expected to give the theme-three primary colour and the night
        // background.
        PreferenceHelper.saveTheme(context, 3);
        PreferenceHelper.setDayNightMode(context, 1);

        ActivityController<PlainScreen> controller = Robolectric.buildActivity(PlainScreen.class).setup();
        BaseActivity screen = controller.get();
        assertEquals(ContextCompat.getColor(context, R.color.theme_three_primary),
                themeColor(screen, R.attr.colorPrimary));
        assertEquals(ContextCompat.getColor(context, R.color.theme_night_background),
                themeColor(screen, android.R.attr.colorBackground));

        // ThemeSelectActivity saves the pick and calls onThemeChanged; the screen is rebuilt.
        PreferenceHelper.saveTheme(context, 1);
        PreferenceHelper.setDayNightMode(context, 0);
        screen.onThemeChanged();
        // recreate builds a new activity instance, so screen must be fetched from the controller
        // again before the new colours are read.
        controller.recreate();
        screen = controller.get();
        assertEquals(ContextCompat.getColor(context, R.color.theme_one_primary),
                themeColor(screen, R.attr.colorPrimary));
        assertEquals(ContextCompat.getColor(context, R.color.theme_day_background),
                themeColor(screen, android.R.attr.colorBackground));
    }
}
