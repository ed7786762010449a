package com.GalnoTec.JyoMusic.Utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.util.Log;

import com.GalnoTec.JyoMusic.Activity.SplashScreenActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles a crash: starts SplashScreenActivity again with "is_error" = true and "error" = the
 * stack trace (the splash reports it), then ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        Log.e("CrashHandler", stackTrace.toString());

        Intent intent = new Intent(activity, SplashScreenActivity.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", stackTrace.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        Process.killProcess(Process.myPid());
    }
}
