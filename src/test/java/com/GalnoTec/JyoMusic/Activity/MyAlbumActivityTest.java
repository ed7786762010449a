/*
 * Covers the album screen, which lists image files from the album directory once storage
 * permission is granted. Each test starts from an empty directory, writes image files with chosen
 * times and builds the activity. It drives the screen with touch events, menu actions and dialog
 * buttons, then checks the adapter, the started intents and which panels are visible. Selection
 * mode is a static flag on Constant, so the test reads it directly after the long-press and after
 * the delete.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** My album: saved images grouped by day under headers; tap opens one; long-press selects to delete. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final File album = new File(Constant.ALBUM_PATH);

    @Before
    public void emptyAlbum() {
        // listFiles returns null while the directory does not exist, which the loop condition
        // allows for; deleting every file leaves each test with no images.
        File[] files = album.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Sends the event through the list itself, five pixels inside the child's top-left corner, so
     * the list's own touch handling decides between tap and long-press; down is the gesture's
     * start time and at is this event's time.
     */
    private static void touch(RecyclerView list, View child, int action, long down, long at) {
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    @Test
    public void groupsByDayOpensAndDeletesSelected() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        long now = System.currentTimeMillis();
        // Three days back puts the third image under a second day header.
        long older = now - 3L * 24 * 3600 * 1000;
        File newest = DialoguesTestSupport.image(album, "a.jpg", now);
        DialoguesTestSupport.image(album, "b.jpg", now - 1000);
        File old = DialoguesTestSupport.image(album, "c.jpg", older);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_album);
        shadowOf(Looper.getMainLooper()).idle();

        // Two day headers plus three images, newest first.
        assertEquals(5, list.getAdapter().getItemCount());
        // Child 0 is the header over today's two images, and child 3 is the older day's header,
        // formatted as dd MMMM yyyy.
        assertEquals("Today", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(new Date(older)),
                ((TextView) list.getChildAt(3).findViewById(R.id.label)).getText().toString());

        View first = list.getChildAt(1);
        // Down and up 50 ms apart count as a tap, and child 1 is the newest image, so its path
        // must arrive as the SavePath extra.
        long t = SystemClock.uptimeMillis();
        touch(list, first, MotionEvent.ACTION_DOWN, t, t);
        touch(list, first, MotionEvent.ACTION_UP, t, t + 50);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(newest.getPath(), opened.getStringExtra("SavePath"));

        // Long-press the old image, then delete the selection.
        View last = list.getChildAt(4);
        t = SystemClock.uptimeMillis();
        touch(list, last, MotionEvent.ACTION_DOWN, t, t);
        // Advancing the looper one second before lifting lets the long-press timeout fire, which
        // enters selection mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, last, MotionEvent.ACTION_UP, t, t + 1000);
        assertTrue(Constant.isSelectionMode);
        // The delete action is called directly with no action mode, and the confirm dialog's
        // positive button then performs the delete.
        activity.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(old.exists());
        assertTrue(newest.exists());
        assertFalse(Constant.isSelectionMode);
        // Five rows minus the deleted image and its now-empty day header leave three.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyAlbumOffersTheDialogues() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // With no files the empty panel shows; its button opens the dialogues by category screen
        // and finishes this one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_image).getVisibility());
        activity.findViewById(R.id.btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialoguesByCategoryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imagesSavedWhileAwayReplaceTheEmptyPanel() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<MyAlbumActivity> controller =
                Robolectric.buildActivity(MyAlbumActivity.class).setup();
        DialoguesTestSupport.image(album, "a.jpg", System.currentTimeMillis());
        // Pausing and resuming reloads the directory, so the image written after setup hides the
        // empty panel.
        controller.pause().resume();
        assertEquals(View.GONE, controller.get().findViewById(R.id.ll_no_image).getVisibility());
    }

    @Test
    public void deniedPermissionShowsTheGrantPanel() {
        MyAlbumActivity activity = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        // -1 is PackageManager.PERMISSION_DENIED, and the request code is read from the activity
        // so the result answers its own request.
        activity.onRequestPermissionsResult(activity.storagePermissionRequestCode, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_permission).getVisibility());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("album"));
        // Clears the earlier started activities so that the next one read is the settings screen
        // opened by the grant button.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(R.id.btn_grant).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
