/*
 * Robolectric tests for the theme picker. The first reaches it through the settings screen's
 * select-theme entry and checks that a swatch click only previews, while the apply button stores
 * the chosen index. The second clicks each of the five swatches in turn and checks that the header
 * takes the swatch's colour.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectActivityTest {

    @Test
    public void thePickerIsReachedFromTheSettingsAndAppliesTheChosenTheme() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_select_theme).performClick();
        // The intent the settings click started is replayed to build the picker, so the picker
        // gets whatever extras the settings screen adds.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ThemeSelectActivity picker = Robolectric.buildActivity(ThemeSelectActivity.class, intent).setup().get();

        picker.findViewById(R.id.rl_three).performClick();
        // Before apply, the saved value read here is still 0, so clicking the third swatch stores
        // nothing yet.
        assertEquals(0, PreferenceHelper.getSavedTheme(picker));
        picker.findViewById(R.id.tv_apply_theme).performClick();
        assertEquals(3, PreferenceHelper.getSavedTheme(picker));
    }

    @Test
    public void eachSwatchShowsTheColourOfTheThemeItPicks() {
        ThemeSelectActivity picker = Robolectric.buildActivity(ThemeSelectActivity.class).setup().get();
        int[] swatches = {R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five};
        for (int swatch : swatches) {
            ViewGroup row = picker.findViewById(swatch);
            picker.findViewById(swatch).performClick();
            // The header background and the image in the swatch row's first child must both be
            // plain ColorDrawables, or the casts throw.
            assertEquals(((ColorDrawable) picker.findViewById(R.id.rl_header).getBackground()).getColor(),
                    ((ColorDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getColor());
        }
    }
}
