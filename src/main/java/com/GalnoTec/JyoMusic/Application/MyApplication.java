package com.GalnoTec.JyoMusic.Application;

import android.app.Application;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import java.util.UUID;

/**
 * The app's Application class. It points Constant at the server (R.string.base_url) and holds
 * the id the app sends to the server as "IPAddress" (the device's ANDROID_ID, or a generated id
 * kept in the preferences when the device has none).
 */
public class MyApplication extends Application {

    private String identity;

    @Override
    public void onCreate() {
        super.onCreate();
        Constant.SERVER_URL = getString(R.string.base_url);
        PreferenceHelper.initialize(this);
        identity = loadIdentity();
    }

    private String loadIdentity() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        SharedPreferences prefs = getSharedPreferences("jyomusic_identity", MODE_PRIVATE);
        String id = prefs.getString("device_id", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * The id sent to the server as "IPAddress". (No getDeviceId: Android's Context already has
     * an int getDeviceId().)
     */
    public String getAppId() {
        if (identity == null) {
            identity = loadIdentity();
        }
        return identity;
    }
}
