/*
 * Robolectric tests for the dialogue pager. start builds the screen from an intent carrying
 * generated dialogues, the selected position and a category. The first test grants storage write
 * permission and starts on the last of three pages. It steps left with the arrow, checking which
 * arrows show, then finds the first page among the pager's children and saves it. It checks the
 * file path handed to the save screen. The second test checks that a single page shows neither
 * arrow.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Dialogue pages: start at the selected one, arrows hidden at the ends, a page saved as an image. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

    private static ViewPagerActivity start(int count, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class);
        intent.putParcelableArrayListExtra("Parcel_key_of_intent", DialoguesTestSupport.dialogues(count));
        intent.putExtra("Selected_position", position);
        intent.putExtra("Selected_category", "Comedy");
        return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
    }

    @Test
    public void startsAtTheSelectedPageAndSavesItAsAnImage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting write permission first lets the save button go straight to writing the file, so
        // a SaveImageActivity intent follows the click.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewPagerActivity activity = start(3, 2);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View left = activity.findViewById(R.id.iv_left_arrow);
        View right = activity.findViewById(R.id.iv_right_arrow);

        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, left.getVisibility());
        // Index 2 is the last of three pages, so only the left arrow shows.
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        // The page change may be animated, so the test waits for the current item before checking
        // the arrows.
        DialoguesTestSupport.waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());
        left.performClick();
        DialoguesTestSupport.waitFor(() -> pager.getCurrentItem() == 0);
        assertEquals(View.GONE, left.getVisibility());

        // The pager holds only some pages as children, and their child order need not match item
        // order, so the first page is found by its English text.
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = pager.getChildAt(i).findViewById(R.id.tv_dialogue_english);
            if (text.getText().toString().equals("English line 1")) {
                page = pager.getChildAt(i);
            }
        }
        page.findViewById(R.id.btn_save_image).performClick();
        Intent saved = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), saved.getComponent().getClassName());
        // The path passed to the save screen must name a non-empty file sitting directly in the
        // album folder.
        File file = new File(saved.getStringExtra("SavePath"));
        assertTrue(file.length() > 0);
        assertEquals(new File(Constant.ALBUM_PATH).getAbsolutePath(), file.getParentFile().getAbsolutePath());
    }

    @Test
    public void oneDialogueShowsNoArrows() {
        ViewPagerActivity activity = start(1, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_left_arrow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_right_arrow).getVisibility());
    }
}
