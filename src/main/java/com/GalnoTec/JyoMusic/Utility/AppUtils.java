package com.GalnoTec.JyoMusic.Utility;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.google.android.material.snackbar.Snackbar;

import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.model.Song;
import app.sync.CrashReporter;
import app.sync.WebRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AppUtils {

    static boolean debugLogging = true;
    private long lastRxBytes;
    private long rxDelta;
    private Context context;

    public AppUtils(Context context){
        this.context = context;
    }

    public static int hsvToColor(float h, float s, float v) {
        return Color.HSVToColor(255, new float[]{h, s, v});
    }

    public static ArrayList getColorPalette() {
        ArrayList palette = new ArrayList<Integer>();

        for (int i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor(i, 1.0f, 1.0f));
        }

        // Gray scale:
        for (float i = 1.0f; i >= 0.0f; i -= 0.1f) {
            palette.add(hsvToColor(0.0f, 0.0f, i));
        }

        for (int i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor(i, 0.25f, 1.0f));
            palette.add(hsvToColor(i, 0.5f, 1.0f));
            palette.add(hsvToColor(i, 0.75f, 1.0f));
        }

        for (int i = 0; i <= 360; i += 20) {
            palette.add(hsvToColor(i, 1.0f, 0.5f));
            palette.add(hsvToColor(i, 1.0f, 0.75f));
        }

        return palette;
    }

    public static void logDebug(String tag, String message){
        if(debugLogging)
            Log.d(tag, message);
    }

    public static boolean requestAccountsPermission(Activity activity, int requestCode){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity.checkSelfPermission(Manifest.permission.GET_ACCOUNTS) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS}, requestCode);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, requestCode);
        }
        return false;
    }

    public static void hideWithAnimation(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.disappear_up);
        animation.setDuration(524);
        view.setAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public static boolean requestStoragePermission(Activity activity, int requestCode){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
        return false;
    }

    public static boolean isMp3(String path){
        if(path.toString().contains(".mp3")){
            return true;
        }else{
            return false;
        }
    }

    private StringBuilder buildErrorReport(Context context, String methodName, String message, AdRequest2 adRequest){
        StringBuilder errorString = new StringBuilder();
        errorString.append("Package Name: "+ context.getPackageName()+"\n");
        errorString.append("Class Name: "+ context.getClass().toString()+"\n");
        try {
            errorString.append("Device Brand: " + Build.BRAND);
            errorString.append(" Model: " + Build.MODEL);
            errorString.append(" Sdk: " + Build.VERSION.RELEASE + "\n");
        }catch(Exception e){
            e.printStackTrace();
            return errorString;
        }
        errorString.append("Method Name: "+ methodName+"\n");
        if(!adRequest.getUrl().equals("")) {
            errorString.append("Url: " + adRequest.getUrl() + "\n");
            errorString.append("Response code: " + adRequest.getResponseCode() + "\n");
        }
        errorString.append("User Account: "+getAccountNames(context)+"\n");
        errorString.append("Error: "+ message);

        return errorString;
    }

    public static void showWithAnimation(Context context, View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.appear_down);
        animation.setDuration(524);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public int getColumnWidth(int columns){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int columnWidth = displayMetrics.widthPixels/columns;
        return columnWidth;
    }

    public boolean isInActiveHours(Context context){
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour >= context.getResources().getIntArray(R.array.time_key_to)[PreferenceHelper.getToIndex(context)] && hour < context.getResources().getIntArray(R.array.time_key_from)[PreferenceHelper.getFromIndex(context)]){
            return true;
        }
        return false;
    }

    public boolean isBatteryLow(){
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = -1;
        int scale = -1;
        level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if(level == -1 || scale == -1){
            return false;
        }
        if(level < 25){
            return true;
        }else {
            return false;
        }
    }

    public boolean isSameYear(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = null;
        boolean isSameYear = false;
        try {
            date2 = format.parse(date);
            Date today = new Date(System.currentTimeMillis());
            if(date2.getYear() == today.getYear()){
                isSameYear = true;
            }else{
                isSameYear = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSameYear;
    }

    public  boolean isVpnConnected(){
        List<String> interfaceList = new ArrayList<>();

        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface
                    .getNetworkInterfaces())) {
                if (intf.isUp())
                    interfaceList.add(intf.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if(interfaceList.contains("tun0") || interfaceList.contains("ppp0"))
            return true;
        return false;
    }

    public void sendErrorReport(String userName, String message, String methodName, AdRequest2 adRequest){
        if(!isNetworkConnected()){
            return;
        }
        new CrashReporter(userName, "E", "12 "+context.getPackageName(), context.getClass().toString(), message, "", methodName, adRequest.getUrl()+" Response code:"+adRequest.getResponseCode(), "");
        new WebRequestTask(
                Constant.ERROR_REPORT_PREFIX + "12 "+ context.getPackageName(),
                buildErrorReport(context, methodName, message, adRequest).toString()
        );
    }

    public void setWallpaper(Context context, Bitmap bitmap, View view){
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            wallpaperManager.setBitmap(bitmap);
            showSnackbar(view, context.getResources().getString(R.string.wallpaer_success));
        } catch (IOException e) {
            e.printStackTrace();
            showSnackbar(
                    view,
                    context.getResources().getString(R.string.something_went_wrong)
            );
        }
    }

    public String buildMovieShareText(Context context, Movie movie){
        StringBuilder shareText = new StringBuilder("");
        if(movie != null) {
            shareText.append("Movie *")
                    .append(movie.getTitle())
                    .append("* " + context.getResources().getString(R.string.was_release))
                    .append(" " + reformatIsoDate(movie.getReleaseDate()))
                    .append(". *")
                    .append(movie.getLeadRole())
                    .append("* " + context.getResources().getString(R.string.lead_role))
                    .append(context.getResources().getString(R.string.directed_by))
                    .append(" " + movie.getDirector())
                    .append(". " + context.getResources().getString(R.string.click) + " ")
                    .append(context.getResources().getString(R.string.rate_us_link) + context.getPackageName());
            return shareText.toString();
        }
        return "";
    }

    public String getCurrentDay(){
        Calendar calendar = Calendar.getInstance();
        String pattern = "dd";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        String dayStr = "";
        try {
            date = format.parse(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            dayStr = format.format(date);
        }catch(ParseException e){
            e.printStackTrace();
            dayStr = "00";
        }
        return dayStr;
    }

    public String getCurrentMonth(){
        Calendar calendar = Calendar.getInstance();
        String pattern = "MM";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = null;
        String monthStr = "";
        try {
            date = format.parse(String.valueOf(calendar.get(Calendar.MONTH) + 1));
            monthStr = format.format(date);
        }catch(ParseException e){
            e.printStackTrace();
            monthStr = "00";
        }
        return monthStr;
    }

    public void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public String getTodayDay(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = format.format(calendar.getTime());
        return getDayOfMonth(todayDate);
    }

    public int getCurrentMonthIndex(){
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.MONTH));
    }

    public String getTodayMonth(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = format.format(calendar.getTime());
        return getMonthOf(todayDate);
    }

    public int getCurrentYear(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public String getTodayYear(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = format.format(calendar.getTime());
        return getYearOf(todayDate);
    }

    public String formatTitleHtml(String artist, String title){
        Spannable mySpannable = new SpannableStringBuilder(artist);
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            }
        };
        mySpannable.setSpan(myClickableSpan, 0, artist.length(), 0);

        String formattedHtml =
                "<font color=\"#de000000\">"+title+" </font><font size=1 color=\"#de000000\"> <big> | </big>"+
                        artist+
                        "</font>";
        return formattedHtml;
    }

    public String formatBoldHtml(String title, String artist){
        Spannable mySpannable = new SpannableStringBuilder(title);
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
            }
        };
        mySpannable.setSpan(myClickableSpan, 0, title.length(), 0);

        String formattedHtml =
                "<b><font color=\"#000000\">"+title+"</font></b><font color=\"#808080\"> "+
                        artist+
                        "</font>";
        return formattedHtml;
    }

    public String formatDateLong(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            format = new SimpleDateFormat("dd MMM, yyyy");
            dateStr = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateStr = "";
        }
        return dateStr;
    }

    public String getDayOfMonth(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        String dayOfMonth;
        try{
            dt1 = format1.parse(date);
            format1 = new SimpleDateFormat("dd");
            dayOfMonth = format1.format(dt1);
        }catch(ParseException e){
            e.printStackTrace();
            dayOfMonth ="";
        }
        return dayOfMonth;
    }

    public boolean isToday(String date){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date date2 = null;
        boolean isToday;
        try {
            date2 = format.parse(date);
            if(date2.getMonth() == Calendar.getInstance().getTime().getMonth()
                    && date2.getDate() == Calendar.getInstance().getTime().getDate()){
                isToday = true;
            }else{
                isToday = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isToday = false;
        }
        return isToday;
    }

    public boolean isWithinLastWeek(String date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date2;
        long difference;
        long days;
        try {
            date2 = format.parse(date);
            difference = System.currentTimeMillis() - date2.getTime();
            days = TimeUnit.MILLISECONDS.toDays(difference);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if(days <= 7){
            return true;
        }
        return false;
    }

    public String getMonthOf(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        String monthOf;
        try{
            dt1 = format1.parse(date);
            format1 = new SimpleDateFormat("MM");
            monthOf= format1.format(dt1);
        }catch(ParseException e){
            e.printStackTrace();
            monthOf="";
        }
        return monthOf;
    }

    public String calculateAge(String startDate){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        String age;
        try {
            date = format.parse(startDate);
            format = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            int year = Integer.parseInt(format.format(date));
            if(Integer.parseInt(monthFormat.format(date)) == (getCurrentMonthIndex() + 1)) {
                int day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
                if(Integer.parseInt(getCurrentDay()) >= day )
                    age = String.valueOf(getCurrentYear() - year) + " year";
                else
                    age = String.valueOf(getCurrentYear() - year-1) + " year";
            }else if(Integer.parseInt(monthFormat.format(date))> getCurrentMonthIndex()) {
                age = String.valueOf(getCurrentYear() - year-1) + " year";
            }else{
                age = String.valueOf(getCurrentYear() - year) + " year";
            }
        } catch (ParseException e) {
            e.printStackTrace();
            age = "";
        }
        return age;
    }

    public File getAppDirectory(){
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/." + Constant.APP_FOLDER_NAME);
        myDir.mkdirs();
        return myDir;
    }

    public String calculateYearsBetween(String startDate, String endDate){
        SimpleDateFormat format= new SimpleDateFormat("MM/dd/yyyy");
        Date date1 = null;
        Date date2 = null;
        int years;
        try {
            date1 = format.parse(startDate);
            date2 = format.parse(endDate);
            years = date2.getYear() - date1.getYear();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return String.valueOf(years) + " year";
    }

    public String getYearOf(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        String yearOf;
        try{
            dt1 = format1.parse(date);
            format1 = new SimpleDateFormat("yyyy");
            yearOf= format1.format(dt1);
        }catch(ParseException e){
            e.printStackTrace();
            yearOf="";
        }
        return yearOf;
    }

    public String calculateAgeYears(String startDate){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        String age;
        try {
            date = format.parse(startDate);
            format = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            int year = Integer.parseInt(format.format(date));
            age = String.valueOf(getCurrentYear() - year + 1) + " years";
        } catch (ParseException e) {
            e.printStackTrace();
            age = "";
        }
        return age;
    }

    public int getYearInt(String date){
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        int yearOf = 0;
        try{
            dt1 = format1.parse(date);
            format1 = new SimpleDateFormat("yyyy");
            yearOf= Integer.parseInt(format1.format(dt1));
        }catch(ParseException e){
            e.printStackTrace();
            yearOf=0;
        }
        return yearOf;
    }

    public boolean requestWriteStoragePermission(Activity activity, int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    public String getNetworkType(){
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //mobile
        if(conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()){
            return Constant.NETWORK_MOBILE;
        }
        //wifi
        if(conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
            return Constant.NETWORK_WIFI;
        }
        return "";
    }

    public boolean hasStoragePermission(Context context){
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return false;
        }else{
            return true;
        }
    }

    public boolean isNetworkConnected() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm =
                    (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()){
                isConnected = true;
            }
        }catch(Exception e){
        }
        return isConnected;
    }

    public void clearAppDirectory() {
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/." + Constant.APP_FOLDER_NAME);
            if (myDir.isDirectory()) {
                String[] children = myDir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(myDir, children[i]).delete();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public boolean isNetworkFast(){
        try {
            lastRxBytes = TrafficStats.getTotalRxBytes()/1024;
            Thread.sleep(1000);
            long updatedRxBytes = TrafficStats.getTotalRxBytes()/1024;
            rxDelta = updatedRxBytes - lastRxBytes;
            if(rxDelta > getNetworkSpeedThreshold())
                return true;
            else
                return false;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<Song> getSortedSongs(Context context, String type){
        ArrayList<Song> songList = new ArrayList<>();
        Uri contentResolverUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.YEAR, MediaStore.Audio.Media.DURATION};
        int pos = -1;
        switch(type){
            case "Artist":
                pos = 0;
                break;
            case "Album":
                pos = 1;
                break;
            case "Song":
                pos = 2;
                break;
            case "Year":
                pos = 3;
                break;
        }
        String sortVal = "";
        switch(pos) {
            case 0:
                sortVal = MediaStore.Audio.Media.ARTIST + " COLLATE LOCALIZED ASC";
                break;
            case 1:
                sortVal = MediaStore.Audio.Media.ALBUM + " COLLATE LOCALIZED ASC";
                break;
            case 2:
                sortVal = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                break;
            case 3:
                sortVal = MediaStore.Audio.Media.YEAR + " COLLATE LOCALIZED DESC";
                break;
            default:
                sortVal = MediaStore.Audio.Media.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
                break;
        }
        Cursor songCursor = context.getContentResolver().query(contentResolverUri, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.MIME_TYPE + "= '" + "audio/mpeg" + "'", null, sortVal);
        if(songCursor != null && songCursor.moveToFirst()){
            do{
                try{
                    Song song = new Song();
                    song.setTitle(songCursor.getString(0));
                    song.setPath(songCursor.getString(1));
                    song.setArtist(songCursor.getString(2));
                    song.setAlbum(songCursor.getString(3));
                    song.setYear(songCursor.getString(4));
                    song.setDuration(songCursor.getInt(5));
                    songList.add(song);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }while (songCursor.moveToNext());
        }
        if(songCursor != null){
            songCursor.close();
        }
        return songList;
    }

    public boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public int getBatchSize(){
        int batchSize = 30;
        if(getNetworkType().equals(Constant.NETWORK_WIFI)){
            batchSize = 50;
        }
        return batchSize;
    }

    public boolean isScreenOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            boolean screenOn = false;
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    screenOn = true;
                }
            }
            return screenOn;
        } else {
            //noinspection deprecation
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
    }

    public int getRequestLimit(){
        int requestLimit = 100;
        if(getNetworkType().equals(Constant.NETWORK_WIFI)){
            requestLimit = 10000;
        }
        return requestLimit;
    }

    public boolean isValidEmail(CharSequence target){
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public String getYearStart(int year) {
        return year+"-01-01";
    }

    public boolean isDaytimeHours(){
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        if(hour >= 10 && hour < 23){
            return true;
        }
        return false;
    }

    public StringBuilder buildErrorLog(Context context, String errorString){
        StringBuilder errorLog = new StringBuilder();
        errorLog.append("Package Name: "+ context.getPackageName()+"\n");
        errorLog.append("Class Name: "+ context.getClass().toString()+"\n");
        try {
            errorLog.append("Device Brand: " + Build.BRAND);
            errorLog.append(" Model: " + Build.MODEL);
            errorLog.append(" Sdk: " + Build.VERSION.RELEASE + "\n");
        }catch(Exception e){
            e.printStackTrace();
            return errorLog;
        }
        errorLog.append("User Account: "+getAccountNames(context)+"\n");
        errorLog.append("Error: "+ errorString);
        return errorLog;
    }

    public String formatDuration(long millis){
        int hours = (int) (millis / (1000*60*60));
        int minutes = (int) ((millis % (1000*60*60)) / (1000*60));
        int seconds = (int) (((millis % (1000*60*60)) % (1000*60)) / 1000);
        return (hours > 0 ? hours+":" : "")+minutes+":"+(seconds < 10 ? "0"+seconds : ""+seconds);
    }

    public StringBuilder buildDetailedErrorReport(Context context, String methodName, String message){
        StringBuilder errorString = new StringBuilder();
        errorString.append("Package Name: "+ context.getPackageName()+"\n");
        errorString.append("Class Name: "+ context.getClass().toString()+"\n");
        try {
            errorString.append("Device Brand: " + Build.BRAND);
            errorString.append(" Model: " + Build.MODEL);
            errorString.append(" Sdk: " + Build.VERSION.RELEASE + "\n");
        }catch(Exception e){
            e.printStackTrace();
            return errorString;
        }
        errorString.append("Method Name: "+ methodName+"\n");
        errorString.append("User Account: "+getAccountNames(context)+"\n");
        errorString.append("Error: "+ message);

        return errorString;
    }

    public void setupToolbar(ActionBar actionBar, String title) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView custom = new TextView(context);
        custom.setTextSize(18);
        custom.setTextColor(Color.parseColor("#ffffff"));
        custom.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/Montserrat-Medium.ttf"));
        custom.setText(title);
        actionBar.setCustomView(custom);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_back);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            actionBar.setHomeAsUpIndicator(drawable);
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void shareBitmap(Bitmap bitmap, LinearLayout layout){
        File imagePath = new File(Constant.SHARE_PATH);
        imagePath.mkdirs();
        File file = new File(imagePath, ".share_.jpg");

        if (file.exists())
            file.delete();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra("mimeType", "image/*");

            List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(share, 0);
            for (ResolveInfo info : resInfo) {
                String packageName = info.activityInfo.packageName;
                if(packageName.equals(context.getPackageName())) continue;
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                targetedShare.putExtra("mimeType", "image/*");
                targetedShare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.GalnoTec.JyoMusic.provider", file));
                targetedShare.setType("image/*");
                targetedShare.setPackage(packageName);
                targetedShareIntents.add(targetedShare);
            }
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share Using");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[targetedShareIntents.size()]));
            try{
                context.startActivity(chooserIntent);
            }catch(Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            final Snackbar snackView = Snackbar.make(layout, "Sorry! Unable to share", Snackbar.LENGTH_LONG);
            final View sbView = snackView.getView();
            final TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackView.show();
        }
    }

    public String reformatUsDate(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        try {
            date = format.parse(dateStr);
            format = new SimpleDateFormat("dd-MM-yyyy");
            dateStr = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateStr = "";
        }
        return dateStr;
    }

    public String reformatIsoDate(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = format.parse(dateStr);
            format = new SimpleDateFormat("dd-MM-yyyy");
            dateStr = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            dateStr = "";
        }
        return dateStr;
    }

    public void showSnackbar(View layout, String message) {
        Snackbar snackView = Snackbar.make(layout, message, Snackbar.LENGTH_LONG);
        snackView.getView().setBackgroundColor(Color.BLACK);
        final View sbView = snackView.getView();
        final TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackView.setAction("Ok", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        snackView.setActionTextColor(Color.RED);
        snackView.show();
    }

    public int getMaxRequestSize(){
        return getNetworkType().equals(Constant.NETWORK_WIFI) ? 10000 : 500;
    }

    public void showLongToast(String message){
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }

    public int getNetworkSpeedThreshold(){
        String networkType = getNetworkType();
        if(networkType.equals(Constant.NETWORK_MOBILE)){
            return 100;
        }else if(networkType.equals(Constant.NETWORK_WIFI)){
            return 200;
        }
        return 100;
    }

    public void showShortToast(String message){
        Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
    }

    /** Ads are shown unless the user has bought the ad-free version. */
    public boolean isAdsEnabled(){
        return !PreferenceHelper.isPremiumUser(context);
    }

    public Bitmap roundCorners(Bitmap input, int cornerRadius){
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);

        canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(input, rect, rect, paint);

        return output;
    }

    public int getCurrentDayOfMonth(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public String formatDate(Date date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = "";
        try {
            dateStr = format.format(date);
        }catch(Exception e){
            e.printStackTrace();
            dateStr = "0000-00-00";
        }
        return dateStr;
    }

    public int getNetworkLimit(){
        int networkLimit = 100;
        if(getNetworkType().equals(Constant.NETWORK_WIFI)){
            networkLimit = 1000;
        }
        return networkLimit;
    }

    public ArrayList<Song> getAllSongs(Context context){
        ArrayList<Song> allSongs = new ArrayList<>();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{"*"};
        Cursor songCursor = context.getContentResolver().query(uri, projection, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.MIME_TYPE + "= '" + "audio/mpeg" + "'", null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
        if (songCursor != null) {
            while(songCursor.moveToNext()) {
                Song song = new Song();
                String filePath = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                song.setTitle(songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME)));
                song.setPath(filePath);
                allSongs.add(song);
            }
            songCursor.close();
        }
        return allSongs;
    }

    public String getYearEnd(int year) {
        return year+"-12-31";
    }

    public int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public StringBuilder getAccountNames(Context context){
        Account[] accounts;
        StringBuilder stringBuilder = new StringBuilder("");
        try {
            AccountManager accManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
            accounts = accManager.getAccountsByType("com.google");

            for (int i = 0; i < accounts.length; i++)
            {
                stringBuilder.append(accounts[i].name);
                stringBuilder.append("\n");
            }
        }catch(Exception e){
        }
        return stringBuilder;
    }
}
