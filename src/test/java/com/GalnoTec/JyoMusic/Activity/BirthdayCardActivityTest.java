/*
 * Stores an actor through DatabaseHelper and grants the storage permission. It then opens the
 * birthday card for that name and checks the name and born line. Finally it presses save and
 * expects exactly one non-empty file in Constant.ALBUM_PATH.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BirthdayCardActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ProfileTestSupport.setUpDatabase();
    }

    @Test
    public void showsTheCardForTheStoredPersonAndSavesItToTheAlbum() {
        Actor actor = new Actor();
        actor.actorID = 3;
        actor.fullName = "Vikram Sethi";
        // Stored month first as 08/21/1969, the date appears day first as 21-08-1969 on the card.
        actor.dateOfBirth = "08/21/1969";
        new DatabaseHelper(app).insertActor(actor);
        // The permission is granted before the activity starts so that saving can write to
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        BirthdayCardActivity activity = Robolectric.buildActivity(BirthdayCardActivity.class,
                new Intent(app, BirthdayCardActivity.class).putExtra("name", "Vikram Sethi")).setup().visible().get();
        assertEquals("Vikram Sethi", activity.tv_birthday_name.getText().toString());
        assertTrue(activity.tv_birthday_info.getText().toString().startsWith("21-08-1969 ("));

        ProfileTestSupport.click(activity.findViewById(R.id.btn_card_save));
        // The count check needs an album folder with no earlier files. listFiles returns null if
        // the folder is missing, and reading length then throws.
        File[] saved = new File(Constant.ALBUM_PATH).listFiles();
        assertEquals(1, saved.length);
        // The file name is built from the name with its space turned into an underscore.
        assertTrue(saved[0].getName().startsWith("Birthday_Vikram_Sethi_"));
        assertTrue(saved[0].length() > 0);
    }
}
