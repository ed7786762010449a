package com.GalnoTec.JyoMusic.Activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import app.sync.DbSetupTask;
import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared steps of the profiles tests: the app's own schema setup, and waiting for task results. */
final class ProfileTestSupport {

    private ProfileTestSupport() {
    }

    /** Idles the main looper until the condition holds (real AsyncTasks answer on it), at most 10 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Clicks like a user and lets the main looper run what the click posted (ButterKnife's
     * debouncing re-enables clicks that way; a later test would otherwise find clicks disabled).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the tables as the splash screen does, through DbSetupTask. Also re-enables
     * ButterKnife's click debouncing, whose re-enable message dies with an earlier test's looper.
     */
    static void setUpDatabase() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        final boolean[] done = {false};
        DbSetupTask task = new DbSetupTask(RuntimeEnvironment.getApplication());
        task.listener = () -> done[0] = true;
        task.execute();
        waitFor(() -> done[0]);
    }
}
