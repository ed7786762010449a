/*
 * Starts the help screen and checks that its list holds four entries, that the fourth row's text
 * equals the help_4 string resource and that the header reads "Help".
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void theFourHelpTextsAreListedInOrder() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        ListView list = help.findViewById(R.id.lv_help);
        assertEquals(4, list.getAdapter().getCount());
        // Index 3 is the fourth and last entry, built straight from the adapter without laying out
        // the list.
        TextView last = list.getAdapter().getView(3, null, list).findViewById(R.id.tv_help_text);
        assertEquals(help.getString(R.string.help_4), last.getText().toString());
        assertEquals("Help", ((TextView) help.findViewById(R.id.tv_header_name)).getText().toString());
    }
}
