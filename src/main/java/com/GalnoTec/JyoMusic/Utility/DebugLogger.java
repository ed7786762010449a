package com.GalnoTec.JyoMusic.Utility;

import android.util.Log;

/**
 * Writes a debug line to the log.
 */
public class DebugLogger {

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
