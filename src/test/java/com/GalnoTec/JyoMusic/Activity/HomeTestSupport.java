package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.sync.DbSetupTask;

/** Waits for the app's real background work, and sets up the database the way the splash does. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Idles the main looper in 50 ms steps, letting real AsyncTask threads run, for up to 15 s. */
    static void waitFor(BooleanSupplier done) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        boolean finished = done.getAsBoolean();
        for (int i = 0; i < 300 && !finished; i++) {
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            finished = done.getAsBoolean();
        }
        assertTrue("timed out", finished);
    }

    /** The splash's first-start step: DbSetupTask creates the tables. */
    static void setUpDatabase() {
        final boolean[] done = {false};
        DbSetupTask task = new DbSetupTask(org.robolectric.RuntimeEnvironment.getApplication());
        task.listener = () -> done[0] = true;
        task.execute();
        waitFor(() -> done[0]);
    }

    /** The next started activity whose class is the given one (earlier ones are skipped). */
    static Intent nextStarted(android.app.Activity from, Class<?> type) {
        return nextStarted(from, type.getName());
    }

    static Intent nextStarted(android.app.Activity from, String className) {
        final Intent[] found = {null};
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(from).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && className.equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
