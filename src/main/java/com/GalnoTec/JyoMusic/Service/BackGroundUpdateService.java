package com.GalnoTec.JyoMusic.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.GalnoTec.JyoMusic.CustomClass.BackgroundUpdater;
import com.GalnoTec.JyoMusic.Utility.Constant;

/**
 * Runs the background update (BackgroundUpdater's chain of server calls that fills the database)
 * unless one is already running. Constant.isUpdating is set here; the chain clears it when it
 * stops.
 */
public class BackGroundUpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!Constant.isUpdating) {
            Constant.isUpdating = true;
            new BackgroundUpdater(this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
