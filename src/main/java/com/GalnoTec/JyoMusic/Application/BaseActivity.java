package com.GalnoTec.JyoMusic.Application;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

/**
 * Base of the catalogue's screens. It applies the saved colour theme (PreferenceHelper
 * getSavedTheme, 0..5) in its day or night form (getDayNightMode) before the screen is built.
 */
public class BaseActivity extends AppCompatActivity {

    /** Theme 0 is the default ("six"), then one..five; day form first, night form second. */
    private static final int[][] THEMES = {
            {R.style.theme_six, R.style.theme_six_dark},
            {R.style.theme_one, R.style.theme_one_dark},
            {R.style.theme_two, R.style.theme_two_dark},
            {R.style.theme_three, R.style.theme_three_dark},
            {R.style.theme_four, R.style.theme_four_dark},
            {R.style.theme_five, R.style.theme_five_dark}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applySavedTheme();
        super.onCreate(savedInstanceState);
    }

    private void applySavedTheme() {
        int theme = PreferenceHelper.getSavedTheme(this);
        setTheme(THEMES[theme][PreferenceHelper.getDayNightMode(this) == 1 ? 1 : 0]);
    }

    /** Rebuilds the screen after the day/night mode was switched. */
    public void recreateThemeView() {
        recreate();
    }

    /** Rebuilds the screen after a new colour theme was saved. */
    public void onThemeChanged() {
        recreate();
    }
}
