/*
 * Stores ad unit ids, an ad show sequence string and two ad load counters in the app's default
 * SharedPreferences, all through static methods that take a Context. Each setter writes one string
 * and commits it with apply(), so the value is visible to later reads in the same process at once
 * while the disk write runs in the background. The two interstitial getters treat their stored
 * value as a comma-separated list and return the entry at the matching load counter modulo the
 * list length, so calling the matching increment method between loads rotates through the ids.
 * Unset keys read back as an empty string or zero.
 */
package ads.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class AdPreferences {

    /**
     * Key names under which each value is stored; renaming one makes values saved under the old
     * name unreachable.
     */
    private static String adMobBannerKey = "admob_banner";
    private static String adMobRewardKey = "admob_reward";

// preference keys

    private static String fbBannerKey = "fb_banner";
    private static String adMobNativeKey = "admob_native";
    private static String fbNativeKey = "fb_native";
    private static String adMobInterKey = "admob_inter";
    private static String fbInterKey = "fb_inter";
    private static String adShowSequenceKey = "ad_show_sequence";
    /**
     * Load counters are stored as longs and select which interstitial id the getters return.
     */
    private static String adLoadCountFbKey = "key_ad_load_count_fb";
    private static String adLoadCountAdMobKey = "key_ad_load_count_ad_mob";

// getters


    public static String getAdMobReward(Context context) {
        return getSharedPrefs(context).getString(adMobRewardKey, "");
    }

    public static long getAdMobLoadCount(Context context) {
        return getSharedPrefs(context)
                .getLong(adLoadCountAdMobKey, 0);
    }

    public static long getFbLoadCount(Context context) {
        return getSharedPrefs(context)
                .getLong(adLoadCountFbKey, 0);
    }

    public static String getAdMobBanner(Context context) {
        return getSharedPrefs(context).getString(adMobBannerKey, "");
    }

    public static String getAdMobInterId(Context context) {
        // Splits the stored list and indexes it by the AdMob counter modulo its length: with
        // "a,b,c" and a count of 4, 4 % 3 = 1 picks "b".
        String strCSV = getSharedPrefs(context).getString(adMobInterKey, "");
        String[] values = strCSV.split(",");
        String ret = values[((int) getAdMobLoadCount(context)) % values.length];
        // Debug log of the counter, the chosen id and the list length.
        Log.d("__Shared_pref__", "GetAdMobInter:count " + getAdMobLoadCount(context) + " id " + ret + " len" + values.length);

        // Recomputes the same index as ret, so the return matches the logged id while the counter
        // is unchanged between reads.
        return values[((int) getAdMobLoadCount(context)) % values.length];
    }


    public static String getAdMobNative(Context context) {
        return getSharedPrefs(context).getString(adMobNativeKey, "");
    }

    public static String getAdShowSequence(Context context) {
        return getSharedPrefs(context).getString(adShowSequenceKey, "");
    }

    public static String getFbBanner(Context context) {
        return getSharedPrefs(context).getString(fbBannerKey, "");
    }

    public static String getFbInterId(Context context) {
        String ret;
        String strCSV = getSharedPrefs(context).getString(fbInterKey, "");
        String[] values = strCSV.split(",");
        // Same rotation as the AdMob getter, driven by the Facebook counter instead.
        ret = values[((int) getFbLoadCount(context)) % values.length];
        Log.d("__Shared_pref__", "GetFbInter:count " + getFbLoadCount(context) + " id " + ret + " len" + values.length);
        return values[((int) getFbLoadCount(context)) % values.length];

    }


    // Increment / set


    public static void incrementAdMobLoadCount(Context context) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        // Read-modify-write: reads the current count, 0 when absent, and stores one more, so the
        // next interstitial getter call moves to the following id.
        editor.putLong(adLoadCountAdMobKey
                , getSharedPrefs(context).getLong(adLoadCountAdMobKey, 0) + 1);
        editor.apply();
    }

    public static void incrementFbLoadCount(Context context) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putLong(adLoadCountFbKey
                , getSharedPrefs(context).getLong(adLoadCountFbKey, 0) + 1);
        editor.apply();


    }

    public static void setAdMobBanner(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(adMobBannerKey, value);
        editor.apply();
    }

    public static void setAdMobInter(Context context,String value){
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(adMobInterKey, value);
        editor.apply();
    }

    public static void setAdMobNative(Context context ,String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(adMobNativeKey, value);
        editor.apply();
    }

    public static void setAdMobReward(Context context, String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(adMobRewardKey, value);
        editor.apply();
    }

    public static void setAdShowSequence(Context context,String value){
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(adShowSequenceKey, value);
        editor.apply();

    }

    public static void setFbBanner(Context context ,String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(fbBannerKey, value);
        editor.apply();
    }

    public static void setFbInter(Context context,String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(fbInterKey, value);
        editor.apply();
    }

    public static void setFbNative(Context context,String value) {
        SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(fbNativeKey, value);
        editor.apply();
    }

    
    /**
     * Every accessor goes through the context's default preferences file, so all keys share one
     * store.
     */
    private static SharedPreferences getSharedPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
