/*
 * Runs the launch screen. It installs a crash handler, reports an error passed in by a relaunch,
 * restarts background services and the daily alarm, loads ad settings, and then opens the chosen
 * main screen. Control runs onCreate, initViews, startServices, then setUpDatabaseThenLoadConfig;
 * when the database still needs setup, DbSetupTask calls onComplete, which continues into
 * loadAdConfig. The config response is stored in AdPreferences. showInterstitial then either shows
 * an ad or skips it, and its outcomes lead to goToMain, which waits 1.5 seconds before opening the
 * screen named by a string resource.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Service.BackGroundUpdateService;
import com.GalnoTec.JyoMusic.Service.DailyAlarmReceiver;
import com.GalnoTec.JyoMusic.Service.NotificationService;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.CrashHandler;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ads.callback.CompletionListener;
import ads.prefs.AdPreferences;
import app.sync.ConfigFetchTask;
import app.sync.CrashReporter;
import app.sync.DbSetupTask;
import app.sync.WebRequestTask;
import ads.ui.AppSelectionFragment;
import lib.network.NetworkClient;
import lib.network.common.RequestPriority;
import lib.network.common.request.ConfigRequest;
import lib.network.error.ApiError;
import lib.network.interfaces.JsonResponseListener;

import java.util.Calendar;

import org.json.JSONObject;

import player.Activitys.MainActivity;

public class SplashScreenActivity extends BaseActivity implements CompletionListener{
    RelativeLayout splashLayout;
    ImageView splashImage;
    TextView splashText;
    private Animation waveAnimation;
    private InterstitialAd interstitialAd;
    MyApplication app;
    AppUtils appUtility;
    Context context;
    /**
     * Tag shared by every log line in this activity.
     */
    String logTag = "_*_splash_*_";

    /**
     * On first launch DbSetupTask runs with this activity as its listener, so loading waits for
     * the database. Once the setup flag is stored, later launches go straight to loadAdConfig.
     */
    private void setUpDatabaseThenLoadConfig() {
        if (!PreferenceHelper.isDbSetupDone(SplashScreenActivity.this)) {
            DbSetupTask dbSetupTask = new DbSetupTask(SplashScreenActivity.this);
            dbSetupTask.listener=this;
            dbSetupTask.execute();
        } else {
            loadAdConfig();
        }
    }

    private void initViews(){
        app = (MyApplication) getApplication();
        splashText = findViewById(R.id.tv_splash);
        splashImage = findViewById(R.id.iv_splash);
        splashLayout = findViewById(R.id.rl_splash);
        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        appUtility = new AppUtils(this);

        try {
            // A relaunch after a crash carries is_error and the error text. Only then, and only
            // when online with non-empty text, the error goes to both CrashReporter and
            // WebRequestTask, tagged "12 " plus the package name.
            boolean is_error = getIntent().getBooleanExtra("is_error", false);
            if(is_error) {
                String error = getIntent().getStringExtra("error");
                if (appUtility.isNetworkConnected() && error.length() > 0) {
                    new CrashReporter(app.getAppId(),"E", "12 " + getPackageName(), context.getClass().toString(), error, "", "", "", "");
                    new WebRequestTask(Constant.ERROR_REPORT_PREFIX + "12 " + getPackageName(), appUtility.buildErrorLog(this, error).toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadAdConfig(){
        // When offline, the config request is skipped and navigation uses whatever ad settings
        // were stored earlier.
        if(!appUtility.isNetworkConnected()){
            goToMain();
            return;
        }
        // The config URL comes from a string resource and is fetched at high priority.
        ConfigRequest configRequest = NetworkClient.newRequest(getResources().getString(R.string.ad_config));
        configRequest.setPriority(RequestPriority.HIGH);
        configRequest.build().fetchJsonObject(new JsonResponseListener() {
            @Override
            public void onError(ApiError apiError) {
                // A failed request still leads on to the main screen.
                Log.d(logTag, "onError: "+apiError.getDetail());
                goToMain();
            }

            @Override
            public void onResponse(JSONObject response) {
                Log.d(logTag, "onResponse: "+response);
                try{
                    // Each key is copied only when present, so a key missing from the response
                    // keeps its earlier stored value. The server's key spelling, such as
                    // "ad_show_sequance", must match exactly.
                    if(response.has("admob_banner")){
                        AdPreferences.setAdMobBanner(context, response.getString("admob_banner"));
                    }
                    if(response.has("admob_inter")){
                        AdPreferences.setAdMobInter(context, response.getString("admob_inter"));
                    }
                    if(response.has("admob_reward")){
                        AdPreferences.setAdMobReward(context, response.getString("admob_reward"));
                    }
                    if(response.has("admob_native")){
                        AdPreferences.setAdMobNative(context, response.getString("admob_native"));
                    }
                    if(response.has("facebook_banner")){
                        AdPreferences.setFbBanner(context, response.getString("facebook_banner"));
                    }
                    if(response.has("facebook_inter")){
                        AdPreferences.setFbInter(context, response.getString("facebook_inter"));
                    }
                    if(response.has("facebook_native")){
                        AdPreferences.setFbNative(context, response.getString("facebook_native"));
                    }
                    if(response.has("ad_show_sequance")){
                        AdPreferences.setAdShowSequence(context, response.getString("ad_show_sequance"));
                    }
                    // Connectivity is checked again after the response; an interstitial is tried
                    // only while still connected.
                    if(NetworkUtils.isConnected(context)){
                        showInterstitial();
                    }else{
                        goToMain();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void goToMain(){
        // The 1500 ms delay keeps the splash visible before leaving. The select_app string picks
        // the target: "Music" opens MainActivity and "Lyrics" opens NavigationDrawerActivity, both
        // finishing the splash, while "Both" keeps the splash and shows the selection fragment.
        // Any other value starts nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (getResources().getString(R.string.select_app))
                {
                    case "Music":{
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                        finish();
                        break;
                    }
                    case "Lyrics":{
                        startActivity(new Intent(SplashScreenActivity.this, NavigationDrawerActivity.class));
                        finish();
                        break;
                    }
                    case "Both":{
                        showAppSelection();
                        break;
                    }
                }
            }
        }, 1500);

    }

    private void showInterstitial(){
        // A stored sequence of "2" skips the interstitial entirely and goes straight to
        // navigation.
        if(AdPreferences.getAdShowSequence(context).equalsIgnoreCase("2")){
            goToMain();
            return;
        }
        interstitialAd = new InterstitialAd(this);
        // The ad unit id is the one stored from this response or from an earlier run.
        interstitialAd.setAdUnitId(AdPreferences.getAdMobInterId(context));

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // If the ad is closed or fails to load, the app moves on to goToMain. If it loads, the
        // stored load count goes up and the ad is shown at once, so navigation waits until the
        // user closes it.
        if(interstitialAd.getAdListener() == null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(logTag, "onAdClosed: ");
                    goToMain();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(logTag, "onAdFailedToLoad: ");
                    goToMain();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(logTag, "onAdLoaded: ");
                    AdPreferences.incrementAdMobLoadCount(context);
                    interstitialAd.show();
                }
            });
        }
    }

    private void startServices() {
        splashText.startAnimation(waveAnimation);

        // Below Android O, each service is stopped and started again so every launch begins with a
        // fresh instance. The notification service is restarted only when notifications are
        // enabled.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (PreferenceHelper.isNotificationEnabled(SplashScreenActivity.this)) {
                stopService(new Intent(SplashScreenActivity.this, NotificationService.class));
                startService(new Intent(SplashScreenActivity.this, NotificationService.class));
            }

            stopService(new Intent(SplashScreenActivity.this, BackGroundUpdateService.class));
            startService(new Intent(SplashScreenActivity.this, BackGroundUpdateService.class));
        }

        if (PreferenceHelper.isDailyAlarmOn(SplashScreenActivity.this) || PreferenceHelper.isReminderOn(SplashScreenActivity.this)) {
            Intent intent = new Intent(SplashScreenActivity.this, DailyAlarmReceiver.class);
            // With FLAG_NO_CREATE, getBroadcast returns null when no matching PendingIntent with
            // request code 123 exists. That null check tells whether the daily alarm is already
            // scheduled.
            boolean alarmRunning = (PendingIntent.getBroadcast(SplashScreenActivity.this, 123, intent, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmRunning) {
                Log.d(logTag, "not Working");
                PendingIntent pendingIntent=PendingIntent.getBroadcast(SplashScreenActivity.this, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The trigger is today at 1:00:00 AM local time, with milliseconds kept from now,
                // and it repeats every day. A time already past today is delivered soon after
                // scheduling.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Log.d(logTag, "Working");
            }
        }
        splashText.setVisibility(View.VISIBLE);

        // A stored version below 12 is raised to 12 and the update-required flag is cleared. Later
        // launches skip this block.
        if(PreferenceHelper.getSavedVersion(SplashScreenActivity.this) < 12) {
            PreferenceHelper.setSavedVersion(SplashScreenActivity.this, 12);
            PreferenceHelper.setUpdateRequired(SplashScreenActivity.this, false);
        }

        // Premium users, offline devices and active VPN connections all skip ConfigFetchTask.
        if(PreferenceHelper.isPremiumUser(this) ||!appUtility.isNetworkConnected() ){
            return;
        }
        if(appUtility.isVpnConnected()) {
            return;
        }
        ConfigFetchTask configFetchTask = new ConfigFetchTask(app.getAppId(),getPackageName(),this);
        configFetchTask.execute();
    }

    private void showAppSelection() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment already registered under this tag and adds a new one to fl_container
        // only when none exists. The second transaction then makes sure the fragment is shown.
        AppSelectionFragment fragment = (AppSelectionFragment) fm.findFragmentByTag("frag_tag");
        if (fragment == null) {
            fragment = new AppSelectionFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fl_container, fragment, "frag_tag");
            ft.commit();
        }
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first, so a crash in any later step goes to CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_splash_screen);
        context = this;
        // initViews must run before startServices, which uses the text view, animation and
        // AppUtils it creates.
        initViews();
        startServices();
        setUpDatabaseThenLoadConfig();
    }

    @Override
    public void onComplete() {
        loadAdConfig();
    }
}
