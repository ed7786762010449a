/*
 * Robolectric tests that open the swipe-card screen with three generated dialogues and drive its
 * top card with synthetic touch gestures. topCard reads the English text of the stack's last
 * child, which is the card drawn on top. swipe sends a down, move and up sequence to that card,
 * then runs the main looper so any animation settles. The test checks the header and hidden search
 * icon, then how drag length decides between spring-back and removal, and how the stack refills.
 */
package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.CustomClass.SwipeStack.SwipeStack;
import com.GalnoTec.JyoMusic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Swipe cards: the dialogues a list passes, swiped away one by one, starting over when empty. */
@RunWith(RobolectricTestRunner.class)
public class SwipeStackActivityTest {

    private static String topCard(SwipeStack stack) {
        // The last child is taken as the visible top card; with three dialogues loaded there are
        // three children to choose from.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        return ((TextView) top.findViewById(R.id.tv_dialogue_english)).getText().toString();
    }

    private static void swipe(SwipeStack stack, float dx) {
        View top = stack.getChildAt(stack.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, and the move and up land at the same x offset, so dx
        // alone decides whether the card passes the swipe threshold.
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        // Idling the main looper for one simulated second lets the throw or spring-back animation
        // and any re-layout finish before the next read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void swipesThroughTheCardsAndStartsOver() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwipeStackActivity.class);
        intent.putParcelableArrayListExtra("Parcel_key_of_intent", DialoguesTestSupport.dialogues(3));
        intent.putExtra("Selected_position", 0);
        intent.putExtra("Selected_category", "Comedy");
        SwipeStackActivity activity = Robolectric.buildActivity(SwipeStackActivity.class, intent).setup().get();
        SwipeStack stack = activity.findViewById(R.id.swipeStack);

        assertEquals("Comedy", ((TextView) activity.findViewById(R.id.tv_header_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_search).getVisibility());
        assertEquals("English line 1", topCard(stack));
        // A short drag springs back; a long one throws the card out.
        swipe(stack, stack.getWidth() / 10f);
        assertEquals("English line 1", topCard(stack));
        swipe(stack, stack.getWidth());
        assertEquals("English line 2", topCard(stack));
        // A left swipe removes card 2 and the right swipe after it removes card 3, emptying the
        // stack; it then refills from the first dialogue, so card 1 is on top again with all three
        // children back.
        swipe(stack, -stack.getWidth());
        swipe(stack, stack.getWidth());
        assertEquals("English line 1", topCard(stack));
        assertEquals(3, stack.getChildCount());
    }
}
