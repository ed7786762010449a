package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.sync.DbSetupTask;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * What the movie screens' tests share: the schema the splash sets up, and waiting for the
 * server stand-in's answers while the main looper runs.
 */
final class MoviesTestSupport {

    private MoviesTestSupport() {
    }

    /** Creates the tables as the first start does (DbSetupTask). */
    static void setUpDatabase() {
        final AtomicBoolean done = new AtomicBoolean();
        DbSetupTask task = new DbSetupTask(RuntimeEnvironment.getApplication());
        task.listener = () -> done.set(true);
        task.execute();
        waitUntil(done::get);
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // frames (layout, scroll callbacks) are posted with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
