/*
 * Writes four images into the album folder and opens the screen on the oldest of them. It then
 * checks the share button first with the target app absent and then installed, the wallpaper
 * confirmation, and deleting a thumbnail picked by a long press. The shows helper walks the
 * window's view tree for an exact text, which is how on-screen messages and dialog texts are
 * found.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The saved image over the album strip: share to an app or ask to install it, wallpaper, delete. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search. It is true when this view is a TextView with exactly the given text, or
     * when any descendant is. The loop condition ends at once for views that are not groups.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sharesSetsWallpaperAndDeletes() throws Exception {
        // Granting storage write up front lets the activity use the album folder without asking
        // for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DialoguesTestSupport.useAlbumStorage();
        File album = new File(Constant.ALBUM_PATH);
        // Emptying the folder first leaves exactly the four images made below, so the strip count
        // of 4 holds.
        File[] old = album.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        long now = System.currentTimeMillis();
        // The times passed are now-4000 for d1, and now-4000+i*1000 for d2, d3 and d4, which is
        // now-2000, now-1000 and now. So d4 is the newest image and d3 the next newest.
        File shown = DialoguesTestSupport.image(album, "d1.jpg", now - 4000);
        for (int i = 2; i <= 4; i++) {
            DialoguesTestSupport.image(album, "d" + i + ".jpg", now - 4000 + i * 1000);
        }
        Intent intent = new Intent(app, SaveImageActivity.class).putExtra("SavePath", shown.getPath());
        SaveImageActivity activity = Robolectric.buildActivity(SaveImageActivity.class, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.recycler_view);
        // Idling lets the strip's adapter fill before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_my_album).getVisibility());

        // WhatsApp missing: the install message; installed: a chooser limited to it.
        activity.findViewById(R.id.ivWhatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no package of that name installed, the click only shows the install message.
        assertTrue(shows(activity.getWindow().getDecorView(), "Please Install Whatsapp first"));
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a package of that name makes the second click find the app installed.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        activity.findViewById(R.id.ivWhatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The started intent is a chooser. The share intent inside it must be restricted to that
        // package and carry the image as a content URI under the app's provider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("com.GalnoTec.JyoMusic.provider", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());

        // Setting the wallpaper asks first (Robolectric's wallpaper service cannot run on SDK 35).
        activity.findViewById(R.id.iv_set_wallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "Are you sure to set this picture as a wallpaper?"));
        // The negative button closes the dialog without setting the wallpaper.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // Long-press the newest thumbnail and delete it: the strip loses it and shows the next one.
        View first = strip.getChildAt(0);
        // A down event and an up event 1000 ms apart, 5 px inside the first child, make a long
        // press. Advancing the looper a second in between lets the long-press timeout fire.
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, first.getLeft() + 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, first.getLeft() + 5, 5, 0));
        // The delete action is invoked directly on the action mode callback, with a null mode, and
        // is then confirmed with the positive button.
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first thumbnail was d4, so the strip lists newest first. After the delete it holds 3
        // images, and the shown path moves on to d3.
        assertFalse(new File(album, "d4.jpg").exists());
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals(new File(album, "d3.jpg").getPath(), activity.imagePath);
    }
}
