package com.GalnoTec.JyoMusic.Utility;

import android.content.Context;
import android.os.Environment;

import com.GalnoTec.JyoMusic.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings: the server's endpoints, request values, page sizes, day counts, folders and
 * theme colours.
 *
 * Server endpoints (the server stand-in in stubs/server answers them), each SERVER_URL + path:
 * api/GetAllMovie, api/GetOldMovie, api/SearchMovie, api/GetMovieByDate,
 * api/GetMovieBetweenDates, api/GetSongByMovieId, api/GetDialoguesByMovieId,
 * api/GetSongByActorName, api/GetSongBySingerName, api/GetSongBySongName, api/GetDialoguesByActorName,
 * api/GetAllActorCountByMovieType, api/GetAllSingerCountByMovieType,
 * api/GetAllActorDialoguesCountByMovieType, api/AllProfileActorNameByType,
 * api/AllProfileSingerNameByType, api/GetActorProfileByName, api/GetSingerProfileByName,
 * api/GetVersion, api/GetMoreApps, api/AppConfig, api/CrashReport, api/GetAllDialogueCategory,
 * api/GetDialoguesByCategory, api/GetAllMovieDialoguesCount.
 */
public class Constant {

    /** The server's root, "http://host:port/"; MyApplication sets it from R.string.base_url. */
    public static String SERVER_URL;

    public static String GetAllMovie() {
        return SERVER_URL + "api/GetAllMovie";
    }

    public static String GetOldMovie() {
        return SERVER_URL + "api/GetOldMovie";
    }

    public static String SearchMovie() {
        return SERVER_URL + "api/SearchMovie";
    }

    public static String GetMovieByDate() {
        return SERVER_URL + "api/GetMovieByDate";
    }

    public static String GetMovieBetweenDates() {
        return SERVER_URL + "api/GetMovieBetweenDates";
    }

    public static String GetSongByMovieId() {
        return SERVER_URL + "api/GetSongByMovieId";
    }

    public static String GetDialoguesByMovieId() {
        return SERVER_URL + "api/GetDialoguesByMovieId";
    }

    public static String GetSongByActorName() {
        return SERVER_URL + "api/GetSongByActorName";
    }

    public static String GetSongBySingerName() {
        return SERVER_URL + "api/GetSongBySingerName";
    }

    /** Songs whose name or singers contain the "Name" text (all songs for an empty text). */
    public static String GetSongBySongName() {
        return SERVER_URL + "api/GetSongBySongName";
    }

    public static String GetDialoguesByActorName() {
        return SERVER_URL + "api/GetDialoguesByActorName";
    }

    public static String GetAllActorCountByMovieType() {
        return SERVER_URL + "api/GetAllActorCountByMovieType";
    }

    public static String GetAllSingerCountByMovieType() {
        return SERVER_URL + "api/GetAllSingerCountByMovieType";
    }

    public static String GetAllActorDialoguesCountByMovieType() {
        return SERVER_URL + "api/GetAllActorDialoguesCountByMovieType";
    }

    /** Dialogue categories with their dialogue counts. */
    public static String GetAllDialogueCategory() {
        return SERVER_URL + "api/GetAllDialogueCategory";
    }

    /** The dialogues of one category (buildCategoryParams). */
    public static String GetDialoguesByCategory() {
        return SERVER_URL + "api/GetDialoguesByCategory";
    }

    /** Movies that have dialogues, with their dialogue counts. */
    public static String GetAllMovieDialoguesCount() {
        return SERVER_URL + "api/GetAllMovieDialoguesCount";
    }

    public static String AllProfileActorNameByType() {
        return SERVER_URL + "api/AllProfileActorNameByType";
    }

    public static String AllProfileSingerNameByType() {
        return SERVER_URL + "api/AllProfileSingerNameByType";
    }

    public static String GetActorProfileByName() {
        return SERVER_URL + "api/GetActorProfileByName";
    }

    public static String GetSingerProfileByName() {
        return SERVER_URL + "api/GetSingerProfileByName";
    }

    public static String GetVersion() {
        return SERVER_URL + "api/GetVersion";
    }

    public static String GetMoreApps() {
        return SERVER_URL + "api/GetMoreApps";
    }

    public static String AppConfig() {
        return SERVER_URL + "api/AppConfig";
    }

    public static String CrashReport() {
        return SERVER_URL + "api/CrashReport";
    }

    /** How the form parameters are sent. */
    public static String requestMethod = "POST";

    /** The movie type the app shows (sent as "MovieType"). */
    public static final String MOVIE_TYPE = "Bollywood";

    public static String GetType() {
        return MOVIE_TYPE;
    }

    /** The language the app shows (sent as "Language"). */
    public static String GetLan() {
        return "Hindi";
    }

    /** The package name the server knows the app by (sent as "PackageName"). */
    public static String GetAppPackage(Context context) {
        return context.getPackageName();
    }

    /** The form parameters of a count-list page: PackageName, IPAddress, MovieType, Offset. */
    public static ArrayList<NameValuePair> buildCountListParams(String packageName, String ipAddress, String movieType, String offset) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("PackageName", packageName));
        params.add(new BasicNameValuePair("IPAddress", ipAddress));
        params.add(new BasicNameValuePair("MovieType", movieType));
        params.add(new BasicNameValuePair("Offset", offset));
        return params;
    }

    public static ArrayList<NameValuePair> buildCategoryParams(String packageName, String ipAddress, String category, String limit, String offset) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("PackageName", packageName));
        params.add(new BasicNameValuePair("IPAddress", ipAddress));
        params.add(new BasicNameValuePair("Category", category));
        params.add(new BasicNameValuePair("limit", limit));
        params.add(new BasicNameValuePair("Offset", offset));
        return params;
    }

    /** Rows per page of the movie and dialogue lists. */
    public static final int PAGE_SIZE = 30;
    /** Rows per page of the more-apps list and the singer songs. */
    public static final int PAGE_LIMIT = 30;
    /** Rows per page of an actor's songs. */
    public static final int SONG_PAGE_SIZE = 30;
    /** Rows per page of today's releases. */
    public static final int RELEASE_PAGE_SIZE = 30;
    /** Rows per page of the app list the home screen fetches. */
    public static final String APP_LIST_PAGE_SIZE = "30";

    /** Days between version checks. */
    public static final long VERSION_CHECK_DAYS = 1;
    /** Days after which the singer song-count list is fetched again. */
    public static final long SYNC_INTERVAL_DAYS = 7;
    /** Days after which the actor song-count list is fetched again. */
    public static final long DATA_EXPIRY_DAYS = 7;
    /** Days after which the dialogue actor list is fetched again. */
    public static final long CACHE_EXPIRY_DAYS = 7;

    /** The subject prefix of error reports. */
    public static final String ERROR_REPORT_PREFIX = "JyoMusic error ";

    /** Network type names: mobile data and wifi. */
    public static final String NETWORK_MOBILE = "MOBILE";
    public static final String NETWORK_WIFI = "WIFI";

    /** The hidden folder (under external storage, as "." + APP_FOLDER_NAME) for app icons and files. */
    public static final String APP_FOLDER_NAME = "JyoMusic";
    /** Where a shared image is written before it is handed to another app. */
    public static final String SHARE_PATH = Environment.getExternalStorageDirectory().toString() + "/." + APP_FOLDER_NAME + "/share";
    /** Where saved dialogue images go (the album). */
    public static final String ALBUM_PATH = Environment.getExternalStorageDirectory().toString() + "/Pictures/" + APP_FOLDER_NAME;

    /** Whether the album is in multi-select mode. */
    public static boolean isSelectionMode = false;
    /** Whether the background update is running. */
    public static boolean isUpdating = false;

    /** Header and status bar colours of themes 0..5 (0 is the default theme). */
    public static final List<Integer> HEADER_COLORS = Arrays.asList(R.color.theme_default_primary,
            R.color.theme_one_primary, R.color.theme_two_primary, R.color.theme_three_primary,
            R.color.theme_four_primary, R.color.theme_five_primary);
    public static final List<Integer> STATUS_BAR_COLORS = Arrays.asList(R.color.theme_default_dark,
            R.color.theme_one_dark, R.color.theme_two_dark, R.color.theme_three_dark,
            R.color.theme_four_dark, R.color.theme_five_dark);

    /** Error report mail: test values, no real account (the report goes to a local server). */
    public static String GetSenderMail() {
        return "app@jyomusic.test";
    }

    public static String GetPass() {
        return "test";
    }

    public static String GetRecipiantMail() {
        return "reports@jyomusic.test";
    }
}
