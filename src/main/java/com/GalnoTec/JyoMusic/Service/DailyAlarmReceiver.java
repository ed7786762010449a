package com.GalnoTec.JyoMusic.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The daily alarm (scheduled by SplashScreenActivity, request code 123): posts the day's
 * notifications.
 */
public class DailyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationService.postDailyNotifications(context);
    }
}
