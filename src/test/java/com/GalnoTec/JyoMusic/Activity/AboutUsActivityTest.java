/*
 * Starts the about screen with Robolectric and checks its version label. It then clicks the
 * privacy entry and checks that the next started intent carries, as its data, the privacy-policy
 * link taken from resources.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The label is compared as the full string, prefix included.
        assertEquals("Version 12", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
        about.findViewById(R.id.tv_about_privacy).performClick();
        assertEquals(about.getString(R.string.privacy_policy_link),
                shadowOf(about).getNextStartedActivity().getDataString());
    }
}
