/*
 * Runs the app's main screen: a drawer menu that opens other screens, and a movie list filled from
 * a local database and kept in step with a server through background tasks. Each task replies
 * through one of the listener methods below, which tells calls apart by an event-type number.
 * onCreate builds state in a fixed order, and setupNavigation compares today with the last sync
 * date to choose between a full fetch, an incremental sync or the stored list. Full loads and
 * syncs end in setMovieListToAdapter, which rebuilds the list from the database, wires filtering,
 * paging and the today's-release check, and keeps the scroll position. Interstitials from two ad
 * networks run before leaving or opening a movie, with pendingAction and pendingIntent holding
 * what runs once the ad closes or fails. Fields such as loadOffset, isLoadingMore, movieList and
 * the shared jsonArray are changed by many of these callbacks.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Adapter.MovieListAdapter;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.JyoMusic.Adapter.ReleaseTodayPagerAdapter;
import com.GalnoTec.JyoMusic.Adapter.SearchResultAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.CustomClass.SessionTracker;
import com.GalnoTec.JyoMusic.CustomClass.tour.TourOverlay;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.DebugLogger;
import com.GalnoTec.JyoMusic.Utility.LoadingDialog;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.GalnoTec.JyoMusic.Utility.SyncManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import ads.prefs.AdPreferences;
import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.AdRequest2;
import app.lyrics.core.model.AppEntry;
import app.core.data.model.Movie;
import app.core.common.model.MovieParser;
import app.lyrics.core.model.MovieSummary;
import app.core.common.model.SingerModel;
import app.lyrics.core.model.VersionInfo;
import app.lyrics.core.task.ActorProfileTask;
import app.sync.AppListTask;
import app.sync.CrashReporter;
import app.lyrics.core.task.MovieFetchTask;
import app.sync.ReleaseFetchTask;
import app.lyrics.core.task.SearchTask;
import app.lyrics.core.task.SingerProfileTask;
import app.lyrics.core.task.VersionCheckTask;
import app.sync.WebRequestTask;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import player.Activitys.MainActivity;

@SuppressWarnings("deprecation")
public class NavigationDrawerActivity extends BaseActivity implements MovieFetchTask.MovieTaskListener,
 ActorProfileTask.ActorTaskListener,
 SingerProfileTask.SingerTaskListener,
 VersionCheckTask.VersionTaskListener,
 AppListTask.AppTaskListener {

    /**
     * Guided tour overlay reused across the three tour steps; showTutorial creates it, and
     * showSearchTutorial and showSwipeTutorial retarget the same instance.
     */
    public TourOverlay tourOverlay;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    /**
     * Found in the navigation header by setupNavigation, so it is null until that method runs;
     * hidden when the is_facebook_active flag is false.
     */
    ImageView facebookIcon;
    /**
     * Also taken from the navigation header; its image mirrors the stored day/night mode (vac_day
     * for mode 1, vac_night otherwise). Both the header click listener and the theme prompt's
     * positive button use it, so showThemeModeDialog must run after setupNavigation.
     */
    ImageView dayNightIcon;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_nointernet)
    LinearLayout ll_nointernet;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    MyApplication application;
    /**
     * Request code used when the drawer menu starts the settings screen for a result.
     */
    private int settingsRequestCode = 25;
    /**
     * Request code handed to AppUtils.requestAccountsPermission at the end of initialize.
     */
    private int accountsPermissionRequestCode = 27;
    /**
     * Set by the first back press when the exit dialog is disabled and cleared by a task delayed
     * 2000 ms; a second press while it is true leaves the screen.
     */
    boolean backPressedOnce = false;
    /**
     * Saved-movie count captured in onPause; onResume rebuilds the list only when the count it
     * reads differs, e.g. 40 saved at pause and 45 at resume triggers setMovieListToAdapter.
     */
    int previousMovieCount = 0;
    AppUtils appUtils;
    /**
     * Hosts the movie list. Its pull gesture runs loadMovieListFromServer; it is hidden when
     * loading fails or a VPN is detected, and onTaskFinish and setMovieListToAdapter show it
     * again.
     */
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    /**
     * Reassigned to the database contents by setMovieListToAdapter and loadFromDatabase; the task
     * callbacks append newly inserted movies to it.
     */
    ArrayList<Movie> movieList;
    /**
     * Results of the last server search, shown through a SearchResultAdapter in place of the movie
     * adapter.
     */
    ArrayList<Movie> searchResultList;
    /**
     * Scratch holders reused by every JSON-parsing callback; nothing relies on their values
     * between calls.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Promoted apps read from the database once in setupNavigation. onAppListResult writes only to
     * the database, so apps fetched on this launch reach this list on a later one.
     * showExitDialog's shuffle reorders and trims this very list.
     */
    ArrayList<AppEntry> moreApps;
    SessionTracker sessionTracker;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.llMovieListActivity)
    LinearLayout linearLayout;
    DatabaseHelper database;
    /**
     * Sync-date rows for category 1; initialize reads the first row's date into lastUpdateDate.
     */
    ArrayList<MovieSummary> categoryList;
    /**
     * Spinner shown from initialize onward and closed by the task callbacks, by loadFromDatabase's
     * empty path and by setMovieListToAdapter.
     */
    ProgressDialog progressDialog;
    /**
     * Server offset for the next page. fetchMovieList resets it to 0, loadFromDatabase sets it to
     * the stored count, and onTaskFinish advances it by one for every parsed movie, whether or not
     * the movie was inserted.
     */
    int loadOffset = 0;
    /**
     * Number of actor rows received so far; each reply adds its row count, and the next
     * ActorProfileTask asks from that offset.
     */
    int actorCount = 0;
    /**
     * Number of singer rows received so far; it becomes the offset of the next SingerProfileTask.
     */
    int singerCount = 0;
    /**
     * Guards paging: while true, the scroll listener does not call loadMoreMovies. loadMoreMovies
     * and opening search set it; the task callbacks and closing search clear it.
     */
    boolean isLoadingMore = false;
    /**
     * Id of the movie at index 30 of the saved list, read before an incremental sync trims the
     * table; events 3 and 4 stop inserting when they reach a movie with this id. It stays 0 when
     * fewer than 31 rows were stored.
     */
    int lastMatchedId = 0;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    LayoutInflater layoutInflater;
    /**
     * Loading row attached once as a list footer; its visibility signals a pending page or search.
     */
    View loadingFooter;
    /**
     * Filter of the current movie adapter, replaced each time setMovieListToAdapter builds a new
     * adapter.
     */
    Filter movieFilter;
    // Action run after an interstitial: 12 shows the exit dialog, 13 opens pendingIntent.
    int pendingAction;

    @BindView(R.id.dummy_swipe_view)
    View dummy_swipe_view;
    View navHeader;
    MovieListAdapter movieAdapter;
    Context appContext;
    Calendar calendar;
    Date currentDate, storedDate;
    DateFormat dateFormat;
    /**
     * Launch time formatted with dateFormat. It is written as the sync date and compared with
     * stored dates, so it must stay parseable by the same pattern.
     */
    String currentDateText;
    /**
     * Date of the most recent category-1 sync; setupNavigation compares it with today to choose
     * between syncing and showing stored data.
     */
    String lastUpdateDate;
    /**
     * Created lazily by scheduleSearch and reused so a pending search can be cancelled.
     */
    Handler handler;
    /**
     * Single runnable that calls searchMovies; keeping one instance lets removeCallbacks cancel
     * the previous delay.
     */
    Runnable searchRunnable;
    /**
     * Today's day, 1-based month and year, filled in by checkTodayRelease before it builds the
     * request and the offline date key.
     */
    int dayOfMonth = 0;
    int month = 0;
    int year = 1;
    String logTag = "_navigation_";

    /**
     * Screen opened by action 13. It is set before showInterstitialThen(13) runs.
     */
    Intent pendingIntent;
    /**
     * Latest today's-release dialog; setMovieListToAdapter closes it when it is showing and resets
     * the stored sync time.
     */
    Dialog releaseTodayDialog;
    /**
     * Movies for the today's-release dialog, filled by the server callback or by the database
     * fallback in checkTodayRelease.
     */
    ArrayList<Movie> todayReleaseList;
    View focusedView;
    InputMethodManager inputMethodManager;

    /**
     * Rewarded ad preloaded at start; loadRewardedAd keeps an instance that has already loaded.
     */
    private RewardedAd rewardedAd;

    /**
     * Created only when onCreate finds a connection; showInterstitialThen treats null as offline
     * and runs the action at once. onAdClosed swaps in a fresh, preloading instance.
     */
    private InterstitialAd admobInterstitial;
    /**
     * Created alongside the AdMob interstitial; loadFacebookInterstitial replaces it with a new
     * instance on every load.
     */
    com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Shown while an interstitial loads; closed when the ad displays, when it fails without a
     * fallback, or when it closes.
     */
    LoadingDialog adLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        ButterKnife.bind(this);
        DebugLogger.log(logTag, "On create NavigationDrawerActivity");

        // Order matters: initialize prepares database, appUtils, dateFormat and lastUpdateDate for
        // setupNavigation; setupNavigation finds dayNightIcon for the theme prompt;
        // checkVersionUpdate needs dateFormat and navigationView.
        initialize();
        setupNavigation();
        showThemeModeDialog();
        checkVersionUpdate();
        loadInitialData();

        // Preload the rewarded ad.
        loadRewardedAd();

        // Interstitials are created only when online at launch; otherwise both stay null, and
        // showInterstitialThen skips ads for the life of this screen.
        if (NetworkUtils.isConnected(appContext)) {
            createInterstitialAds();
        }

        // The promotional dialog needs the resource flag and both connectivity checks, and it
        // still shows nothing while moreApps, read by setupNavigation, is empty.
        if (getResources().getBoolean(R.bool.is_more_aap_dialog_active)) {
            if (NetworkUtils.isConnected(appContext)) {
                try {
                    if (appUtils.isNetworkConnected()) {
                        showMoreAppDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        DebugLogger.log(logTag, "Package: " + Constant.GetAppPackage(appContext));

        // Starts the guided tour until PreferenceHelper reports it was shown.
        if (!PreferenceHelper.isTourShown(this)) {
            showTutorial();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Captured on every pause; if the read fails, the count from the previous pause is
            // kept.
            previousMovieCount = database.getSavedMovies().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionTracker.trackResume();
        try {
            // When SyncManager reports a pending sync, the flag is cleared first so the full
            // reload from offset 0 runs once. Otherwise the list is rebuilt only if the saved
            // count changed since onPause.
            if (SyncManager.getInstance().isPending()) {
                SyncManager.getInstance().setPending(false);
                loadOffset = 0;
                progressDialog.show();
                fetchMovieList();
            } else {
                int currentMovieCount = database.getSavedMovies().size();
                if (currentMovieCount != previousMovieCount) {
                    setMovieListToAdapter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with trackResume in onResume so the session tracker sees both start and resume.
        sessionTracker.trackStart();
    }

    private void initialize() {
        application = (MyApplication) getApplication();
        appContext = this;

        // Both ad SDKs are initialized here, before onCreate calls loadRewardedAd and
        // createInterstitialAds.
        adLoadingDialog = new LoadingDialog(appContext);
        MobileAds.initialize(appContext);
        AudienceNetworkAds.initialize(appContext);

        tv_header_name.setText(getResources().getString(R.string.movie_list_header));
        iv_back_home.setImageResource(R.drawable.btn_menu);
        sessionTracker = new SessionTracker(this);
        listView.setDivider(null);
        database = new DatabaseHelper(this);
        movieList = new ArrayList<>();
        appUtils = new AppUtils(this);

        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Shown right away; it stays up until a load path dismisses or cancels it.
        progressDialog.show();

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because setMovieListToAdapter attaches it later through
        // addFooterView.
        loadingFooter = layoutInflater.inflate(R.layout.listview_loading_layout, null);

        calendar = Calendar.getInstance();
        currentDate = calendar.getTime();
        // The same pattern formats currentDateText and parses stored dates in setupNavigation and
        // checkVersionUpdate, so a date written with it parses back to the same second.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        currentDateText = dateFormat.format(currentDate);

        // First launch seeds category 1 with the current date and stores that date for the version
        // check. getSyncDates(1).get(0) below relies on this row existing.
        if (PreferenceHelper.isFirstLaunch(getApplicationContext())) {
            database.insertSyncDate(1, currentDateText);
            PreferenceHelper.setFirstLaunch(getApplicationContext(), false);
            PreferenceHelper.setStoredDate(this, currentDateText);
        }

        categoryList = database.getSyncDates(1);
        lastUpdateDate = categoryList.get(0).getDate();
        AppUtils.requestAccountsPermission(this, accountsPermissionRequestCode);
    }

    private void loadInitialData() {
        // Fetches the promoted app list only while the database holds none. The request asks for
        // Constant.APP_LIST_PAGE_SIZE entries from offset "0" as event 1, and the reply lands in
        // onAppListResult.
        if (database.getMoreApps().size() < 1) {
            if (appUtils.isNetworkConnected()) {
                if (appUtils.isVpnConnected()) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                } else {
                    AppListTask appListTask = new AppListTask(application.getAppId(), getPackageName(),
                            Constant.APP_LIST_PAGE_SIZE, "0", 1);
                    appListTask.listener = this;
                    appListTask.execute();
                }
            }
        }
    }

    /**
     * Starts the actor and singer downloads unless their loaded flags are set; each task's reply
     * chains further pages in onActorProfileResult and onSingerProfileResult.
     */
    private void loadProfileData() {
        if (appUtils.isNetworkConnected()) {
            if (!PreferenceHelper.isActorListLoaded(this)) {
                if (appUtils.isVpnConnected()) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                    // Returning here also skips the singer block below, so a VPN stops both
                    // downloads.
                    return;
                } else {
                    // Event 11 marks the first actor page; its handler clears stored actors before
                    // inserting.
                    new ActorProfileTask(
                            Constant.GetAppPackage(appContext), application.getAppId(),
                            Constant.AllProfileActorNameByType(), Integer.toString(actorCount),
                            11, this).execute();
                }
            }
        }
        if (appUtils.isNetworkConnected()) {
            if (!PreferenceHelper.isSingerListLoaded(this)) {
                if (appUtils.isVpnConnected()) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                } else {
                    // Event 33 marks the first singer page; its handler clears stored singers
                    // before inserting.
                    new SingerProfileTask(Constant.GetAppPackage(appContext), application.getAppId(),
                            Constant.AllProfileSingerNameByType(), Integer.toString(singerCount),
                            33, this).execute();
                }
            }
        }
    }

    /**
     * Sends the current search text as a server query for the first page (offset 0). On a
     * non-empty reply it swaps the list's adapter for a SearchResultAdapter; resetMovieAdapter
     * later puts the movie adapter back.
     */
    private void searchMovies() {
        SearchTask searchTask = new SearchTask(Constant.GetAppPackage(appContext), application.getAppId(),
                et_search.getText().toString(), Integer.toString(Constant.PAGE_SIZE),
                Integer.toString(0), 1);

        searchTask.listener = new SearchTask.SearchListener() {
            @Override
            public void onSearchError(String errorMsg, int code, AdRequest2 request) { }

            @Override
            public void onSearchResult(String result, int code, AdRequest2 request) {
                try {
                    loadingFooter.setVisibility(View.GONE);
                    if (code == 1) {
                        // A quoted "No Record Found" body, compared ignoring case, means no
                        // matches, so the footer is taken off the list.
                        if (result.equalsIgnoreCase("\"No Record Found\"")) {
                            listView.removeFooterView(loadingFooter);
                            loadingFooter.setVisibility(View.GONE);
                        } else {
                            jsonArray = new JSONArray(result);
                            // An empty array leaves the current adapter in place.
                            if (jsonArray.length() == 0) return;
                            searchResultList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject == null) continue;
                                Movie movie = MovieParser.parse(jsonObject);
                                searchResultList.add(movie);
                            }
                            SearchResultAdapter searchAdapter = new SearchResultAdapter(searchResultList, NavigationDrawerActivity.this);
                            listView.setAdapter(searchAdapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        searchTask.execute();
    }

    /**
     * Runs only when the stored last-sync time differs from now in month or day. The new time is
     * stored before fetching, so a later call on the same day returns without a request even if
     * this fetch fails.
     */
    private void checkTodayRelease() {
        todayReleaseList = new ArrayList<>();
        long lastSyncTime = PreferenceHelper.getLastSyncTime(this);
        long currentTime = System.currentTimeMillis();
        Date lastSyncDate = new Date(lastSyncTime);
        Date currentSyncDate = new Date(currentTime);
        Calendar now = Calendar.getInstance();
        dayOfMonth = now.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, hence the +1 used in both the request and the date key.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);

        if (lastSyncDate.getMonth() != currentSyncDate.getMonth()
             || lastSyncDate.getDate() != currentSyncDate.getDate()) {
            PreferenceHelper.setLastSyncTime(this, currentTime);
            // Zero-padded date for the offline lookup: month 3 and day 5 give year-03-05.
            String dateStr = year + "-" + (month < 10 ? "0" + month : month) + "-"
                    + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth);

            if (appUtils.isNetworkConnected()) {
                if (appUtils.isVpnConnected()) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                } else {
                    // The server request carries only day and month. The callback keeps movies
                    // whose release date passes appUtils.isSameYear and then shows the dialog.
                    ReleaseFetchTask releaseFetchTask = new ReleaseFetchTask(
                            Constant.GetAppPackage(appContext), application.getAppId(),
                            Integer.toString(dayOfMonth), Integer.toString(month),
                            Integer.toString(Constant.PAGE_SIZE), Integer.toString(0),
                            new ReleaseFetchTask.ReleaseCallback() {
                                @Override
                                public void onReleaseResponse(String jsonResponse, AdRequest2 request) {
                                    // A quoted "No Record Found" body leaves the list empty and
                                    // shows no dialog.
                                    if (jsonResponse.equals("\"No Record Found\"")) return;
                                    try {
                                        todayReleaseList = new ArrayList<>();
                                        todayReleaseList.clear();
                                        jsonArray = new JSONArray(jsonResponse);
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            jsonObject = jsonArray.getJSONObject(i);
                                            if (jsonObject == null) continue;
                                            Movie movie = MovieParser.parse(jsonObject);
                                            if (appUtils.isSameYear(movie.getReleaseDate())) {
                                                todayReleaseList.add(movie);
                                            }
                                        }
                                        showTodayReleaseDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                @Override
                                public void onReleaseError(String error, AdRequest2 request) { }
                            }
                    );
                    releaseFetchTask.execute();
                }
            } else {
                // Offline, the stored movies for today's date key feed the same dialog.
                todayReleaseList = database.getMoviesByDate(dateStr);
                showTodayReleaseDialog();
            }
        }
    }

    /**
     * Shown only while the update flag stored by onVersionCheckResult is true. Cancel with the
     * checkbox ticked clears that flag, so the dialog stays hidden until a later version reply
     * sets it again; the update button leaves the flag set.
     */
    private void showUpdateDialog() {
        if (PreferenceHelper.isUpdateAvailable(this)) {
            View updateView = View.inflate(this, R.layout.dialogu_update_version, null);
            final CheckBox checkBox = updateView.findViewById(R.id.checkbox);
            TextView titleTxt = updateView.findViewById(R.id.tv_dialogue_header);
            TextView descTxt = updateView.findViewById(R.id.tv_description);
            TextView cancelTxt = updateView.findViewById(R.id.tv_cancel);
            TextView updateTxt = updateView.findViewById(R.id.tv_update);

            String appName = getResources().getString(R.string.app_name);
            String titleText = getResources().getString(R.string.new_update, appName);
            titleTxt.setText(titleText);
            descTxt.setText(PreferenceHelper.getUpdateDescription(this));

            final Dialog updateDialog = new Dialog(this, R.style.my_AlertDialog_theme);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setContentView(updateView);
            updateDialog.show();

            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        PreferenceHelper.setUpdateAvailable(NavigationDrawerActivity.this, false);
                    }
                    updateDialog.cancel();
                }
            });

            updateTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the stored custom link is empty, the store link ends in this app's
                    // package name; otherwise the link from the version reply is appended instead.
                    if (PreferenceHelper.getCustomRateLink(NavigationDrawerActivity.this).equals("")) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(getString(R.string.rate_us_link) + appContext.getPackageName())));
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse(getString(R.string.rate_us_link) +
                            PreferenceHelper.getCustomRateLink(NavigationDrawerActivity.this))));
                    }
                    updateDialog.cancel();
                }
            });
        }
    }

    /**
     * Offers to switch the day/night mode. Each of the two prompts appears at most once per day of
     * month, and the day shown is recorded so a second call on the same day does nothing.
     */
    private void showThemeModeDialog() {
        String message = appUtils.isInActiveHours(this)
          ? getResources().getString(R.string.day_mode_message)
          : getResources().getString(R.string.night_mode_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
        builder.setTitle("Change mode");
        builder.setMessage(message);
        // Flips the stored mode the same way as the header icon click: mode 1 becomes 0 with the
        // night icon, any other value becomes 1 with the day icon, then recreateThemeView runs.
        builder.setPositiveButton("try it", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dayNightIcon.invalidate();
                if (PreferenceHelper.getDayNightMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceHelper.setDayNightMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceHelper.setDayNightMode(NavigationDrawerActivity.this, 1);
                }
                recreateThemeView();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) { }
        });

        // Inside active hours the prompt appears only if the mode is not 0 and it has not been
        // shown on this day of month; outside them, only if the mode is not 1. Only the day number
        // is stored, so the same date next month shows it again.
        if (appUtils.isInActiveHours(this)
          && PreferenceHelper.getDayNightMode(NavigationDrawerActivity.this) != 0
          && PreferenceHelper.getThemeDialogDay(this) != appUtils.getCurrentDayOfMonth()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            try {
                // Set after show(); any failure is logged and the prompt stays up with its default
                // background.
                alertDialog.getWindow().setBackgroundDrawableResource(R.color.night_background);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreferenceHelper.setThemeDialogDay(this, appUtils.getCurrentDayOfMonth());
        } else if (!appUtils.isInActiveHours(this)
          && PreferenceHelper.getDayNightMode(NavigationDrawerActivity.this) != 1
          && PreferenceHelper.getNightThemeDialogDay(this) != appUtils.getCurrentDayOfMonth()) {
            builder.show();
            PreferenceHelper.setNightThemeDialogDay(this, appUtils.getCurrentDayOfMonth());
        }
    }

    /**
     * Reached through runPendingAction for action 12. Cancel only dismisses; exit dismisses and
     * calls exitActivity, which runs the default back handling.
     */
    private void showExitDialog() {
        // shuffleMoreApps shuffles and trims moreApps itself, so each exit dialog can shrink the
        // shared list.
        ArrayList<AppEntry> shuffledApps = shuffleMoreApps(moreApps);
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        exitDialog.setContentView(R.layout.dialog_exit);
        try {
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView rv_more_app = exitDialog.findViewById(R.id.rv_more_app);
        View tv_cancel = exitDialog.findViewById(R.id.tv_cancel);
        View tv_exit = exitDialog.findViewById(R.id.tv_exit);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { exitDialog.dismiss(); }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                exitActivity();
            }
        });

        rv_more_app.setLayoutManager(new GridLayoutManager(this, 3));
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Item width is the screen width divided by 3.8, and height is 1.5 times that: 1080 px
        // gives items 284 px wide and 426 px high (284 + 142) in a 3-column grid.
        double width_item = Double.valueOf(metrics.widthPixels) / 3.8;
        int item_width = (int) width_item;
        int item_height = item_width + item_width / 2;

        // With no promoted apps the grid gets no adapter and stays empty.
        if (!shuffledApps.isEmpty()) {
            rv_more_app.setAdapter(new MoreAppRvAdapter(this, shuffledApps, true, item_width, item_height));
        }

        exitDialog.setCancelable(true);
        exitDialog.show();
    }

    /**
     * Promotes one randomly chosen stored app. randomIndex is picked once, so name, icon and
     * install link all refer to the same entry.
     */
    private void showMoreAppDialog() {
        if (moreApps == null || moreApps.size() <= 0) return;
        int randomIndex = new Random().nextInt(moreApps.size());
        final Dialog appDialog = new Dialog(this);
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        appDialog.setContentView(R.layout.dialog_more_app);
        try {
            appDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        appDialog.setCancelable(true);

        TextView tv_app_name = appDialog.findViewById(R.id.tv_app_name);
        TextView tv_description = appDialog.findViewById(R.id.tv_description);
        TextView tv_rating = appDialog.findViewById(R.id.tv_rating);
        TextView tv_install_now = appDialog.findViewById(R.id.tv_install_now);
        TextView tv_not_now = appDialog.findViewById(R.id.tv_not_now);
        ImageView iv_aap_icon = appDialog.findViewById(R.id.iv_aap_icon);

        tv_app_name.setText(moreApps.get(randomIndex).getAppName());
        tv_description.setText(getString(R.string.app_description, moreApps.get(randomIndex).getAppName()));

        // The icon is read from a local file named by the entry; when that file is missing, the
        // layout's default image stays.
        File icon = new File(appUtils.getAppDirectory(), moreApps.get(randomIndex).getAppIcon());
        if (icon.exists()) {
            iv_aap_icon.setImageURI(Uri.parse(icon.getAbsolutePath()));
        }

        tv_install_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                  Uri.parse(appContext.getResources().getString(R.string.rate_us_link) +
                    moreApps.get(randomIndex).getAppLink())));
                appDialog.dismiss();
            }
        });

        tv_not_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { appDialog.dismiss(); }
        });

        // nextInt(9) + 1 yields 1 to 9, so the rating text ranges from 4.1 to 4.9.
        int max = 9; int min = 1;
        tv_rating.setText("4." + (new Random().nextInt((max - min) + 1) + min));
        appDialog.show();
    }

    /**
     * Builds a fresh dialog on each call and keeps it in releaseTodayDialog so
     * setMovieListToAdapter can close it later.
     */
    private void showTodayReleaseDialog() {
        releaseTodayDialog = new Dialog(this);
        if (releaseTodayDialog.isShowing()) {
            releaseTodayDialog.dismiss();
        }
        releaseTodayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try { releaseTodayDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); }
            catch (Exception e) { e.printStackTrace(); }
        }
        releaseTodayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        releaseTodayDialog.setContentView(R.layout.dialog_release_today);
        try {
            releaseTodayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        releaseTodayDialog.setCancelable(true);
        ViewPager vp_today_release_movie = releaseTodayDialog.findViewById(R.id.vp_today_release_movie);
        TabLayout tab_layout = releaseTodayDialog.findViewById(R.id.tab_layout);

        // Shown only with at least one movie; with exactly one page the tab strip is hidden.
        if (todayReleaseList.size() > 0) {
            vp_today_release_movie.setAdapter(new ReleaseTodayPagerAdapter(this, todayReleaseList));
            tab_layout.setupWithViewPager(vp_today_release_movie);
            releaseTodayDialog.show();
            if (todayReleaseList.size() == 1) {
                tab_layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * First of three tour steps, anchored on the menu button. Skip ends the tour and records it as
     * done; next, or a touch outside, moves to the search step.
     */
    private void showTutorial() {
        tourOverlay = TourOverlay.create(this);
        tourOverlay.setTarget(iv_back_home);
        tourOverlay.setBackgroundColor(0xEE4D4D4D);
        tourOverlay.setTextColor(0xCC8E8E8E);
        tourOverlay.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
          this.getResources().getDisplayMetrics()));
        tourOverlay.setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
          this.getResources().getDisplayMetrics()));
        tourOverlay.setLayout(R.layout.description_menu, Gravity.BOTTOM);
        tourOverlay.setDismissOnTouch(false);
        tourOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tourOverlay.dismiss();
                showSearchTutorial();
                return false;
            }
        });
        tourOverlay.setButtonListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourOverlay.dismiss();
                PreferenceHelper.setTourCompleted(NavigationDrawerActivity.this, true);
            }
        });
        tourOverlay.setButtonListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourOverlay.dismiss();
                showSearchTutorial();
            }
        });
        tourOverlay.show();
    }

    /**
     * Marks the tour completed on entry, so leaving at this point still counts as done. Next turns
     * the list's refresh spinner on to illustrate the swipe step, which turns it off again.
     */
    private void showSearchTutorial() {
        PreferenceHelper.setTourCompleted(this, true);
        tourOverlay.setTarget(iv_search);
        tourOverlay.setLayout(R.layout.description_search, Gravity.BOTTOM);
        // A 24 dp margin converted to pixels for this screen's density.
        tourOverlay.setMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
          this.getResources().getDisplayMetrics()));
        tourOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tourOverlay.dismiss();
                showSwipeTutorial();
                return false;
            }
        });
        tourOverlay.setButtonListener(R.id.tv_skip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourOverlay.dismiss();
            }
        });
        tourOverlay.setButtonListener(R.id.tv_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tourOverlay.dismiss();
                swipeRefreshLayout.setRefreshing(true);
                showSwipeTutorial();
            }
        });
        tourOverlay.show();
    }

    /**
     * Last step, anchored on a view placed over the list. Both the outside touch and OK stop the
     * spinner and refresh the adapter if one exists.
     */
    private void showSwipeTutorial() {
        tourOverlay.setTarget(dummy_swipe_view);
        tourOverlay.setLayout(R.layout.description_swip_down, Gravity.CENTER);
        tourOverlay.setDismissOnTouch(true);
        tourOverlay.setOutSideTouchHideListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                swipeRefreshLayout.setRefreshing(false);
                if (movieAdapter != null) {
                    movieAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        tourOverlay.setButtonListener(R.id.tv_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeRefreshLayout.setRefreshing(false);
                tourOverlay.dismiss();
                if (movieAdapter != null) {
                    movieAdapter.notifyDataSetChanged();
                }
            }
        });
        tourOverlay.show();
    }

    /**
     * Shuffles the given list in place and removes its first element, recursing once per removal
     * until six or fewer remain, so 9 apps become 6 after three passes. The result is the argument
     * list itself; null yields a new empty list.
     */
    private ArrayList<AppEntry> shuffleMoreApps(ArrayList<AppEntry> apps) {
        ArrayList<AppEntry> shuffledList = new ArrayList<>();
        if (apps == null) return shuffledList;
        Collections.shuffle(apps);
        if (apps.size() > 6) {
            apps.remove(0);
            shuffledList = shuffleMoreApps(apps);
        } else {
            shuffledList = apps;
        }
        return shuffledList;
    }

    /**
     * Returns early when an ad has already loaded; otherwise it creates and loads a new
     * RewardedAd, whose callbacks only defer to the base class.
     */
    private void loadRewardedAd() {
        if (rewardedAd != null && rewardedAd.isLoaded()) return;
        rewardedAd = new RewardedAd(appContext, AdPreferences.getAdMobReward(appContext));
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(int adErrorCode) {
                super.onRewardedAdFailedToLoad(adErrorCode);
            }
            @Override
            public void onRewardedAdLoaded() {
                super.onRewardedAdLoaded();
            }
        });
    }

    /**
     * Installs the listener only when none is set. onAdClosed clears it after the ad, so the next
     * showInterstitialThen installs it again. onAdLoaded shows the ad at once, so any load made
     * while this listener is attached ends in a display.
     */
    private void setAdmobListener() {
        if (admobInterstitial.getAdListener() == null) {
            Log.d(logTag, "Admob_inter_ad_Listener: ");
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(logTag, "onAdClosed: " + pendingAction);
                    adLoadingDialog.dismiss();
                    runPendingAction();
                    AdPreferences.incrementAdMobLoadCount(appContext);
                    createAdmobInterstitial();
                    loadAdmobInterstitial();
                    admobInterstitial.setAdListener(null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(logTag, "onAdFailedToLoad: " + pendingAction);
                    // Sequence "3": fall back to Facebook when AdMob fails.
                    if (AdPreferences.getAdShowSequence(appContext).equalsIgnoreCase("3")) {
                        if (facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else {
                            loadFacebookInterstitial();
                            // The spinner stays up until the Facebook listener shows the ad or
                            // reports its failure.
                            adLoadingDialog.show();
                        }
                        setFacebookListener();
                    } else {
                        // Without a fallback the user is not held up: the spinner closes and the
                        // action runs.
                        adLoadingDialog.dismiss();
                        runPendingAction();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(logTag, "onAdLoaded: " + pendingAction);
                    adLoadingDialog.dismiss();
                    admobInterstitial.show();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }

    /**
     * Runs the action saved by showInterstitialThen or by the movie adapter callback; any code
     * other than 12 or 13 does nothing. Action 13 needs pendingIntent set first.
     */
    private void runPendingAction() {
        switch (pendingAction) {
            case 12:
                showExitDialog();
                break;
            case 13:
                startActivity(pendingIntent);
                break;
        }
    }

    /**
     * Two independent steps: a version request when the stored check date is old enough, then an
     * update prompt driven by the version code stored by an earlier reply, because the new request
     * answers later in onVersionCheckResult.
     */
    private void checkVersionUpdate() {
        try {
            Date nowDate = dateFormat.parse(currentDateText);
            Date savedDate = dateFormat.parse(PreferenceHelper.getStoredDate(this));
            long timeDiff = nowDate.getTime() - savedDate.getTime();
            // Whole elapsed days, truncated, so 2 days and 23 hours count as 2; the request goes
            // out only when this exceeds Constant.VERSION_CHECK_DAYS.
            long dayDiff = TimeUnit.MILLISECONDS.toDays(timeDiff);

            if (dayDiff > Constant.VERSION_CHECK_DAYS && appUtils.isNetworkConnected()) {
                if (appUtils.isVpnConnected()) {
                    appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                    return;
                }
                VersionCheckTask versionCheckTask = new VersionCheckTask(
                  application.getAppId(), getPackageName());
                versionCheckTask.listener = this;
                versionCheckTask.execute();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            Log.d(logTag, "VersionCode: " + PreferenceHelper.getStoredVersionCode(this));
            // A stored code that is missing or not a number throws and is caught, so no prompt
            // appears. Above 12.0 the prompt opens and the menu's update item gets a marker
            // layout.
            if (12.0f < Float.parseFloat(PreferenceHelper.getStoredVersionCode(this))) {
                showUpdateDialog();
                navigationView.getMenu()
                  .findItem(R.id.nav_check_update)
                  .setActionView(R.layout.update_item_layout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the drawer header, the menu and the refresh gesture, then picks the first movie load
     * and starts the profile downloads.
     */
    private void setupNavigation() {
        moreApps = database.getMoreApps();

        navHeader = navigationView.getHeaderView(0);
        facebookIcon = navHeader.findViewById(R.id.iv_nav_header_facebook);
        dayNightIcon = navHeader.findViewById(R.id.iv_nav_header_day_night_mode);
        dayNightIcon.invalidate();

        // Set initial day/night icon based on current preference.
        if (PreferenceHelper.getDayNightMode(this) == 1) {
            dayNightIcon.setImageResource(R.drawable.vac_day);
            if (PreferenceHelper.getDayNightMode(this) != 1) {
                PreferenceHelper.setDayNightMode(this, 1);
            }
        } else {
            dayNightIcon.setImageResource(R.drawable.vac_night);
            if (PreferenceHelper.getDayNightMode(this) != 0) {
                PreferenceHelper.setDayNightMode(this, 0);
            }
        }

        // Same toggle as the theme prompt's positive button; the icon always shows the mode just
        // chosen.
        dayNightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dayNightIcon.invalidate();
                if (PreferenceHelper.getDayNightMode(NavigationDrawerActivity.this) == 1) {
                    dayNightIcon.setImageResource(R.drawable.vac_night);
                    PreferenceHelper.setDayNightMode(NavigationDrawerActivity.this, 0);
                } else {
                    dayNightIcon.setImageResource(R.drawable.vac_day);
                    PreferenceHelper.setDayNightMode(NavigationDrawerActivity.this, 1);
                }
                recreateThemeView();
            }
        });

        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String facebookLink = getResources().getString(R.string.facebook_link);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
                startActivity(intent);
            }
        });

        // The drawer closes before the branches run. Each branch tests the same id, and returning
        // true marks the item as selected.
        navigationView.setNavigationItemSelectedListener(
          new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
            int id = menuItem.getItemId();
            drawerLayout.closeDrawer(Gravity.LEFT);

            // Opening the music player also finishes this screen, so going back from there does
            // not return here.
            if (id == R.id.nav_music_player) {
            Intent intent = new Intent(appContext, MainActivity.class);
            startActivity(intent);
            finish();
            }
            if (id == R.id.nav_movies_tab) {
            startActivity(new Intent(appContext, MoviesTabActivity.class));
            }
            if (id == R.id.nav_songs_tab) {
            startActivity(new Intent(appContext, SongsTabActivity.class));
            }
            if (id == R.id.nav_about_us) {
            startActivity(new Intent(appContext, AboutUsActivity.class));
            }
            if (id == R.id.nav_share_app) {
            String shareText = getResources().getString(R.string.share_link) + getPackageName();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, "Share link!"));
            }
            if (id == R.id.nav_rate_us) {
            final String rateLink = getString(R.string.rate_us_link) + getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateLink)));
            }
            if (id == R.id.nav_more_app) {
            startActivity(new Intent(appContext, MoreAppActivity.class));
            }
            if (id == R.id.nav_setting) {
            // Started for a result with settingsRequestCode.
            startActivityForResult(new Intent(appContext, SettingActivity.class), settingsRequestCode);
            }
            if (id == R.id.nav_fav) {
            Intent intent = new Intent(appContext, FavouriteListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_request_song) {
            Intent intent = new Intent(appContext, RequestLyricsActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_singer_song) {
            Intent intent = new Intent(appContext, SingerSongsSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Type", "singer");
            startActivity(intent);
            }
            if (id == R.id.nav_actor_song) {
            Intent intent = new Intent(appContext, ActorSongSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Type", "actor");
            startActivity(intent);
            }
            if (id == R.id.nav_search_movie) {
            Intent intent = new Intent(appContext, MovieSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_song_search) {
            Intent intent = new Intent(appContext, SongSearchActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_movie_by_year) {
            Intent intent = new Intent(appContext, MovieByYearActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_profile_tab) {
            Intent intent = new Intent(appContext, ProfileTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_today_release) {
            Intent intent = new Intent(appContext, TodayReleaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_dialogues_by_actor) {
            Intent intent = new Intent(appContext, DialoguesByActorActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_dialogues_by_category) {
            Intent intent = new Intent(appContext, DialoguesByCategoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_dialogues_by_movie_name) {
            Intent intent = new Intent(appContext, DialoguesByMovieNameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_how_to_use) {
            Intent intent = new Intent(appContext, HelpActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            if (id == R.id.nav_my_album) {
            Intent intent = new Intent(appContext, MyAlbumActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            // Builds the store link the same way as the update dialog: this app's package when no
            // custom link is stored, the stored link otherwise.
            if (id == R.id.nav_check_update) {
            String rateLink;
            if (PreferenceHelper.getCustomRateLink(NavigationDrawerActivity.this).equals("")) {
            rateLink = getString(R.string.rate_us_link) + appContext.getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateLink)));
            } else {
            rateLink = getString(R.string.rate_us_link) +
            PreferenceHelper.getCustomRateLink(NavigationDrawerActivity.this);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateLink)));
            }
            }
            if (id == R.id.nav_privacy_policy) {
            final String privacyLink = getString(R.string.privacy_policy_link);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(privacyLink));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            }
            return true;
            }
            });

        // Hide nav items disabled by config flags.
        if (!getResources().getBoolean(R.bool.is_moreApp_active)) {
            navigationView.getMenu().findItem(R.id.nav_more_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_shareapp_active)) {
            navigationView.getMenu().findItem(R.id.nav_share_app).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_rateus_active)) {
            navigationView.getMenu().findItem(R.id.nav_rate_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_howtouse_active)) {
            navigationView.getMenu().findItem(R.id.nav_how_to_use).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_aboutus_active)) {
            navigationView.getMenu().findItem(R.id.nav_about_us).setVisible(false);
        }
        if (!getResources().getBoolean(R.bool.is_facebook_active)) {
            facebookIcon.setVisibility(View.GONE);
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.border_blue, R.color.border_red,
          R.color.border_Yellow, R.color.border_Green);
        // Pull to refresh runs the incremental sync (event 3), not a full reload.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMovieListFromServer();
            }
        });

        // Chooses the first load. When the last sync is at least the refresh interval old, it
        // syncs from the server if online or shows stored rows if not; when it is newer, it
        // fetches everything only if nothing is stored. For example, a sync 3 days ago with an
        // interval of 2 gives 3 >= 2 and an incremental sync.
        try {
            currentDate = dateFormat.parse(currentDateText);
            storedDate = dateFormat.parse(lastUpdateDate);
            long timeDiff = currentDate.getTime() - storedDate.getTime();
            long dayDiff = TimeUnit.MILLISECONDS.toDays(timeDiff);
            long refreshDays = PreferenceHelper.getRefreshIntervalDays(getApplicationContext());

            try {
                if (dayDiff >= refreshDays) {
                    if (appUtils.isNetworkConnected()) {
                        loadMovieListFromServer();
                    } else {
                        loadFromDatabase();
                    }
                } else {
                    int savedMoviesCount = database.getSavedMovies().size();
                    if (savedMoviesCount <= 0) {
                        fetchMovieList();
                    } else {
                        loadFromDatabase();
                    }
                }
            } catch (Exception e) {
                fetchMovieList();
            }
        } catch (Exception e) {
            // Any parse or database failure falls back to a full first-page fetch.
            fetchMovieList();
        }
        // Profile downloads start only after the movie load has been started.
        loadProfileData();
    }

    /**
     * Replaces the AdMob interstitial with a fresh instance that has no listener; callers load it
     * afterwards.
     */
    private void createAdmobInterstitial() {
        admobInterstitial = null;
        admobInterstitial = new InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(AdPreferences.getAdMobInterId(appContext));
    }

    /**
     * Always installs a new listener, unlike setAdmobListener. onAdLoaded shows the ad at once;
     * onInterstitialDismissed runs the action and preloads a new instance without a listener;
     * onError falls back to AdMob for sequence "4" or else runs the action.
     */
    private void setFacebookListener() {
        Log.d(logTag, "Fb_inter_ad_Listener: ");
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) { adLoadingDialog.dismiss(); }
            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.d(logTag, "onInterstitialDismissed:fb ");
                AdPreferences.incrementFbLoadCount(appContext);
                runPendingAction();
                // loadFacebookInterstitial replaces facebookInterstitial, so the null listener set
                // next goes on the new, preloading instance.
                loadFacebookInterstitial();
                facebookInterstitial.setAdListener(null);
            }
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d(logTag, "onError:fb ");
                // Sequence "4": fall back to AdMob when Facebook fails.
                if (AdPreferences.getAdShowSequence(appContext).equalsIgnoreCase("4")) {
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    } else {
                        loadAdmobInterstitial();
                        adLoadingDialog.show();
                    }
                    setAdmobListener();
                } else {
                    adLoadingDialog.dismiss();
                    runPendingAction();
                }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                adLoadingDialog.dismiss();
                facebookInterstitial.show();
            }
            @Override
            public void onAdClicked(Ad ad) { }
            @Override
            public void onLoggingImpression(Ad ad) { }
        });
    }

    /**
     * Called only from onCreate when online; both ad objects come from here, which is why
     * showInterstitialThen checks admobInterstitial for null.
     */
    private void createInterstitialAds() {
        admobInterstitial = new InterstitialAd(appContext);
        admobInterstitial.setAdUnitId(AdPreferences.getAdMobInterId(appContext));
        facebookInterstitial = new com.facebook.ads.InterstitialAd(
          appContext, AdPreferences.getFbInterId(appContext));
    }

    private void loadAdmobInterstitial() {
        Log.d(logTag, "LoadAdmob_inter_ad: ");
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Each call discards the current instance and its listener, so setFacebookListener must run
     * after it for the new ad to show on load; showInterstitialThen and the AdMob fallback do so.
     */
    private void loadFacebookInterstitial() {
        Log.d(logTag, "LoadFb_inter_ad: ");
        facebookInterstitial = new com.facebook.ads.InterstitialAd(
          appContext, AdPreferences.getFbInterId(appContext));
        facebookInterstitial.loadAd();
    }

    /**
     * Shows the stored movies and sets loadOffset to their count so paging resumes after them; 60
     * stored rows make the next page start at 60. With none stored, or on failure, the list is
     * hidden and the no-internet layout shown.
     */
    public void loadFromDatabase() {
        AppUtils.logDebug(logTag, "LoadFromDataBase");
        ArrayList<Movie> listFromDb = database.getSavedMovies();
        try {
            if (listFromDb.size() > 0) {
                movieList = listFromDb;
                setMovieListToAdapter();
                loadOffset = listFromDb.size();
                AppUtils.logDebug(logTag, "etc_movie_list.size: " + listFromDb.size());
            } else {
                AppUtils.logDebug(logTag, "else ");
                progressDialog.cancel();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setVisibility(View.GONE);
                ll_nointernet.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            progressDialog.cancel();
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_nointernet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full reload: offset 0, first page of Constant.PAGE_SIZE, with the reply handled as event 1,
     * which clears the stored movies. Offline it closes the spinner and falls back to the
     * database.
     */
    public void fetchMovieList() {
        loadOffset = 0;
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        if (appUtils.isNetworkConnected()) {
            if (appUtils.isVpnConnected()) {
                // A VPN hides the list and no request is made.
                swipeRefreshLayout.setVisibility(View.GONE);
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                MovieFetchTask movieFetchTask = new MovieFetchTask(
                  Constant.GetAppPackage(appContext), application.getAppId(),
                  Integer.toString(Constant.PAGE_SIZE), Integer.toString(loadOffset),
                  1);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            progressDialog.dismiss();
            loadFromDatabase();
        }
    }

    /**
     * Incremental sync: asks for the newest 40 movies from offset 0 as event 3. Offline it shows
     * stored movies and a no-internet snackbar.
     */
    public void loadMovieListFromServer() {
        AppUtils.logDebug(logTag, "LoadMatchData");
        if (appUtils.isNetworkConnected()) {
            if (appUtils.isVpnConnected()) {
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                MovieFetchTask movieFetchTask = new MovieFetchTask(
                  Constant.GetAppPackage(appContext), application.getAppId(),
                  "40", "0", 3);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            loadFromDatabase();
            appUtils.showSnackbar(linearLayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Requests the next page from loadOffset as event 2. An offset of 0 is first replaced with the
     * stored count, so paging does not request rows already shown.
     */
    public void loadMoreMovies() {
        try {
            if (loadOffset == 0) {
                loadOffset = database.getSavedMovies().size();
            }
        } catch (Exception e) { e.printStackTrace(); }
        Log.d(logTag, "LoadMoreData");
        Log.d(logTag, "Offset: " + loadOffset);
        if (appUtils.isNetworkConnected()) {
            if (appUtils.isVpnConnected()) {
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
            } else {
                // Set before the request so the scroll listener does not start a second page while
                // this one is pending.
                isLoadingMore = true;
                loadingFooter.setVisibility(View.VISIBLE);
                Log.d(logTag, "footer visible");
                MovieFetchTask movieFetchTask = new MovieFetchTask(
                  Constant.GetAppPackage(appContext), application.getAppId(),
                  Integer.toString(Constant.PAGE_SIZE), Integer.toString(loadOffset),
                  2);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            isLoadingMore = false;
            loadingFooter.setVisibility(View.GONE);
            Log.d(logTag, "footer gone");
        }
    }

    /**
     * Creates a WebRequestTask whose subject is Constant.ERROR_REPORT_PREFIX followed by "12 " and
     * the package name, with AppUtils' detailed report as its body; onVersionCheckResult's failure
     * path calls it.
     */
    public void sendErrorReport(String errorMsg, String type) {
        new WebRequestTask(Constant.ERROR_REPORT_PREFIX + "12 " + getPackageName(),
          appUtils.buildDetailedErrorReport(this, type, errorMsg).toString());
    }

    /**
     * Shows an interstitial according to the configured ad sequence, then runs the
     * given action; runs it right away when offline or when no ads were created (the
     * screen started offline).
     */
    public void showInterstitialThen(int action) {
        // Stored first because every path, including the ad callbacks, ends in runPendingAction
        // reading this field.
        pendingAction = action;

        if (appUtils.isNetworkConnected() && NetworkUtils.isConnected(appContext) && admobInterstitial != null) {
            String adShowSequence = AdPreferences.getAdShowSequence(appContext);
            int adPos = -1;
            // "1" and "3" try AdMob first, "2" and "4" try Facebook first. The failure callbacks
            // switch to the other network only for "3" and "4"; otherwise they run the pending
            // action directly. Any other sequence shows no ad and runs the action at once.
            switch (adShowSequence) {
                case "1": adPos = 0; break;
                case "2": adPos = 2; break;
                case "3": adPos = 1; break;
                case "4": adPos = 3; break;
                default: runPendingAction(); return;
            }

            // A ready ad shows now; otherwise a load starts with the spinner up and the listener
            // shows the ad once it loads. Either way the listener attached next runs the action
            // when the ad closes or fails.
            if (adPos == 0 || adPos == 1) {
                if (admobInterstitial.isLoaded()) {
                    admobInterstitial.show();
                } else {
                    loadAdmobInterstitial();
                    adLoadingDialog.show();
                }
                setAdmobListener();
            } else if (adPos == 2 || adPos == 3) {
                if (facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                } else {
                    loadFacebookInterstitial();
                    adLoadingDialog.show();
                }
                setFacebookListener();
            }
        } else {
            runPendingAction();
        }
    }

    /**
     * Puts the movie adapter back after a search result adapter replaced it; called when the local
     * filter finds matches.
     */
    public void resetMovieAdapter() {
        listView.setAdapter(movieAdapter);
        loadingFooter.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back_home)
    public void setMenuOpen() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @OnClick({R.id.tv_retry, R.id.iv_retry})
    public void setRetry() {
        // Retry from the error layouts reruns the full reload with the spinner.
        progressDialog.show();
        fetchMovieList();
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.requestFocus();
        showKeyboard();
        // Blocks scroll paging while the search panel is open; SetSearchBack releases it.
        isLoadingMore = true;
        loadingFooter.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_back_search)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
        isLoadingMore = false;
        loadingFooter.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_cancel)
    public void setSearchCancel() {
        // Cancel with an empty field leaves search entirely; with text it only clears the field.
        if (et_search.getText().toString().matches("")) {
            SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    /**
     * Debounces the server search: each call cancels the pending run and schedules a new one 3000
     * ms later, so typing at 0 ms and at 1000 ms searches once, at 4000 ms. The footer shows while
     * the search waits.
     */
    public void scheduleSearch() {
        if (searchRunnable == null) {
            searchRunnable = new Runnable() {
                @Override
                public void run() { searchMovies(); }
            };
        } else {
            handler.removeCallbacks(searchRunnable);
        }
        if (handler == null) { handler = new Handler(); }
        loadingFooter.setVisibility(View.VISIBLE);
        handler.postDelayed(searchRunnable, 3000);
    }

    /**
     * Calls the default back handling directly, bypassing the override below; the exit dialog's
     * exit button uses it.
     */
    public void exitActivity() {
        super.onBackPressed();
    }

    /**
     * With the exit dialog enabled, every back press goes through showInterstitialThen(12), and
     * leaving happens only from the dialog's exit button. Otherwise a second press within 2000 ms
     * of the first leaves.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getBoolean(R.bool.is_exit_aap_dialog_active)) {
            showInterstitialThen(12);
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            // The first press closes any open drawer and shows the hint toast.
            drawerLayout.closeDrawers();
            backPressedOnce = true;
            appUtils.showShortToast(getResources().getString(R.string.backpress));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { backPressedOnce = false; }
            }, 2000);
        }
    }

    /**
     * Pages through the actor list. Event 11, the first page, clears stored actors; event 22
     * appends. Each page adds to actorCount and requests the next page from that offset as event
     * 22. A body of "[]\n" on event 22 ends the chain and marks the list loaded; on event 11 it
     * stops without marking.
     */
    @Override
    public void onActorProfileResult(String profileData, int eventType, AdRequest2 request) {
        if (eventType == 11) {
            try {
                if (profileData.equals("[]\n")) {
                    return;
                }
                JSONArray array = new JSONArray(profileData);
                database.clearActors();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actorJson = array.getJSONObject(i);
                    if (actorJson == null) continue;
                    Actor actor = new Actor();
                    actor.name = Html.fromHtml(actorJson.optString("ActorName")).toString();
                    actor.dateOfBirth = actorJson.optString("DateOfBirth");
                    actor.id = actorJson.optInt("ActorID");
                    database.insertActor(actor);
                    // Counted per JSON object, so the next offset equals the rows received; 25
                    // rows make the next request start at 25.
                    actorCount++;
                }
                if (appUtils.isNetworkConnected()) {
                    if (appUtils.isVpnConnected()) {
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                        return;
                    } else {
                        new ActorProfileTask(Constant.GetAppPackage(appContext),
                          application.getAppId(), Constant.AllProfileActorNameByType(),
                          Integer.toString(actorCount), 22, this).execute();
                    }
                }
            } catch (Exception e) {
                appUtils.sendErrorReport(application.getAppId(), e.toString(),
                  "OnActorProfileResultCome -> Actor Profile service", request);
                e.printStackTrace();
            }
        }
        if (eventType == 22) {
            try {
                if (profileData.equals("[]\n")) {
                    PreferenceHelper.setActorListLoaded(this, true);
                    return;
                }
                JSONArray array = new JSONArray(profileData);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject actorJson = array.getJSONObject(i);
                    if (actorJson == null) continue;
                    Actor actor = new Actor();
                    actor.name = Html.fromHtml(actorJson.optString("ActorName")).toString();
                    actor.dateOfBirth = actorJson.optString("DateOfBirth");
                    actor.id = actorJson.optInt("ActorID");
                    database.insertActor(actor);
                    actorCount++;
                }
                if (appUtils.isNetworkConnected()) {
                    if (appUtils.isVpnConnected()) {
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                        return;
                    } else {
                        new ActorProfileTask(Constant.GetAppPackage(appContext),
                          application.getAppId(), Constant.AllProfileActorNameByType(),
                          Integer.toString(actorCount), 22, this).execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                appUtils.sendErrorReport(application.getAppId(), e.toString(),
                  "OnActorProfileResultCome -> Actor Profile service", request);
            }
        }
    }

    /**
     * Same paging as the actor chain, with event 33 for the first page and 44 for later pages;
     * "[]\n" on event 44 sets the singer-loaded flag.
     */
    @Override
    public void onSingerProfileResult(String response, int eventType, AdRequest2 request) {
        if (eventType == 33) {
            try {
                if (response.equals("[]\n")) {
                    return;
                }
                // Stored singers are cleared before the body is parsed, so a first page that fails
                // to parse leaves the singer table empty.
                database.clearSingers();
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject singerJson = array.getJSONObject(i);
                    if (singerJson == null) continue;
                    SingerModel singerModel = new SingerModel();
                    singerModel.name = Html.fromHtml(singerJson.optString("SingerName")).toString();
                    singerModel.dateOfBirth = singerJson.optString("DateOfBirth");
                    singerModel.id = singerJson.optInt("SingerID");
                    database.insertSinger(singerModel);
                    singerCount++;
                }
                if (appUtils.isNetworkConnected()) {
                    if (appUtils.isVpnConnected()) {
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                        return;
                    } else {
                        new SingerProfileTask(Constant.GetAppPackage(appContext),
                          application.getAppId(), Constant.AllProfileSingerNameByType(),
                          Integer.toString(singerCount), 44, this).execute();
                    }
                }
            } catch (Exception e) {
                appUtils.sendErrorReport(application.getAppId(), e.toString(),
                  "OnSingerProfileResultCome -> Singer Profile service", request);
                e.printStackTrace();
            }
        }
        if (eventType == 44) {
            try {
                if (response.equals("[]\n")) {
                    PreferenceHelper.setSingerListLoaded(this, true);
                    return;
                }
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject singerJson = array.getJSONObject(i);
                    if (singerJson == null) continue;
                    SingerModel singerModel = new SingerModel();
                    singerModel.name = Html.fromHtml(singerJson.optString("SingerName")).toString();
                    singerModel.dateOfBirth = singerJson.optString("DateOfBirth");
                    singerModel.id = singerJson.optInt("SingerID");
                    database.insertSinger(singerModel);
                    singerCount++;
                }
                if (appUtils.isNetworkConnected()) {
                    if (appUtils.isVpnConnected()) {
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                        return;
                    } else {
                        new SingerProfileTask(Constant.GetAppPackage(appContext),
                          application.getAppId(), Constant.AllProfileSingerNameByType(),
                          Integer.toString(singerCount), 44, this).execute();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                appUtils.sendErrorReport(application.getAppId(), e.toString(),
                  "OnSingerProfileResultCome -> Singer Profile service", request);
            }
        }
    }

    /**
     * Failure path for every MovieFetchTask: the spinner closes and the error is reported, then
     * each event type undoes its own state. Event 1 shows the no-data layout, 2 hides the footer
     * and allows paging again, 3 falls back to stored movies, and 4 shows what event 3 already
     * inserted.
     */
    @Override
    public void onTaskError(String errorMsg, int eventType, AdRequest2 request) {
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        appUtils.sendErrorReport(application.getAppId(), errorMsg, "OnError", request);
        switch (eventType) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                isLoadingMore = false;
                break;
            case 2:
                isLoadingMore = false;
                loadingFooter.setVisibility(View.GONE);
                break;
            case 3:
                loadFromDatabase();
                break;
            case 4:
                setMovieListToAdapter();
                break;
        }
    }

    /**
     * Stores each promoted app from the reply; a quoted "no record found" body, compared ignoring
     * case, stores nothing. Text fields pass through Html.fromHtml to turn markup entities into
     * plain text, while icon, priority and date are kept raw.
     */
    @Override
    public void onAppListResult(String response, int eventType, AdRequest2 request) {
        if (response != null) {
            try {
                if (response.equalsIgnoreCase("\"no record found\"")) {
                    return;
                }
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) continue;
                    AppEntry appEntry = new AppEntry();
                    appEntry.id = jsonObject.optInt("Assignapp_ID");
                    appEntry.assignAppPackage = Html.fromHtml(jsonObject.optString("Assignapp_Package")).toString();
                    appEntry.appName = Html.fromHtml(jsonObject.optString("App_Name")).toString();
                    appEntry.appPackage = Html.fromHtml(jsonObject.optString("App_Package")).toString();
                    appEntry.appLink = Html.fromHtml(jsonObject.optString("App_Link")).toString();
                    appEntry.appIcon = jsonObject.optString("App_Icon");
                    appEntry.priorityId = jsonObject.optString("PriorityID");
                    appEntry.description = Html.fromHtml(jsonObject.optString("Description")).toString();
                    appEntry.entryDate = jsonObject.optString("EntryDate");
                    database.insertMoreApp(appEntry.id, appEntry.assignAppPackage, appEntry.appName,
                      appEntry.appPackage, appEntry.appLink, appEntry.appIcon, appEntry.priorityId,
                      appEntry.description, appEntry.entryDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
                appUtils.sendErrorReport(application.getAppId(), e.toString(), "OnResultOut", request);
            }
        }
    }

    /**
     * Reports only; the screen's state is left unchanged.
     */
    @Override
    public void onThrowError(String errorMsg, int eventType, AdRequest2 request) {
        appUtils.sendErrorReport(application.getAppId(), errorMsg, "OnErrorThrow", request);
    }

    @Override
    public void onFindError(String errorMsg, int eventType, AdRequest2 request) {
        appUtils.sendErrorReport(application.getAppId(), errorMsg, "OnErrorFind", request);
    }

    /**
     * Stores each returned version entry in preferences, so with several entries the last one
     * wins. Blank details or a blank link keep the previous stored values. Writing the stored date
     * restarts the interval that checkVersionUpdate measures, and the update flag makes
     * showUpdateDialog eligible on a later launch.
     */
    @Override
    public void onVersionCheckResult(String response) {
        try {
            // A bare "[]" means no version info and changes nothing.
            if (response.equals("[]")) return;
            jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.versionCode = jsonObject.optString("VersionCode");
                versionInfo.versionDetails = Html.fromHtml(jsonObject.optString("VersionDetails")).toString();
                versionInfo.appLink = Html.fromHtml(jsonObject.optString("App_Link")).toString();
                PreferenceHelper.setStoredVersionCode(this, versionInfo.versionCode);
                if (versionInfo.versionDetails != null && versionInfo.versionDetails.trim().length() > 0) {
                    PreferenceHelper.setUpdateDescription(this, versionInfo.versionDetails);
                }
                if (versionInfo.appLink != null && versionInfo.appLink.trim().length() > 0) {
                    PreferenceHelper.setCustomRateLink(this, versionInfo.appLink);
                }
                PreferenceHelper.setStoredDate(this, currentDateText);
                PreferenceHelper.setUpdateAvailable(this, true);
            }
        } catch (Exception e) {
            // Failures are reported both through sendErrorReport and through a CrashReporter.
            sendErrorReport(e.toString(), "OnTaskComplete -> Version Code check service");
            new CrashReporter(application.getAppId(), "E",
              "12 " + appContext.getPackageName(),
              appContext.getClass().toString(), e.toString(), "",
              "OnTaskComplete -> Version Code check service", "", "");
            e.printStackTrace();
        }
    }

    /**
     * Success path for every MovieFetchTask, dispatching on the event type given at launch: 1 full
     * reload, 2 next page, 3 incremental sync of the newest 40, 4 the follow-up 10 when the sync
     * did not reach known rows.
     */
    @Override
    public void onTaskFinish(String responseData, int eventType, AdRequest2 request) {
        // Every success first restores the list view and closes both spinners, whatever the event.
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        switch (eventType) {
            case 1:
                // Cleared first so old rows do not survive a reload; if the clear throws, a new
                // list takes its place.
                try { movieList.clear(); }
                catch (Exception e) { e.printStackTrace(); movieList = new ArrayList<>(); }
                try {
                    // A quoted "No Record Found" body removes the footer, which ends visible
                    // paging.
                    if (responseData.equals("\"No Record Found\"")) {
                        listView.removeFooterView(loadingFooter);
                        loadingFooter.setVisibility(View.GONE);
                    } else {
                        jsonArray = new JSONArray(responseData);
                        // The sync date is written and stored movies are cleared before inserting,
                        // so the table then holds only this page.
                        database.insertSyncDate(1, currentDateText);
                        database.clearMovies();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null) continue;
                            Movie movie = MovieParser.parse(jsonObject);
                            // Only movies whose insert returns 1 join movieList, but loadOffset
                            // advances for every parsed movie, so the next page follows the
                            // server's order.
                            if (database.insertMovie(movie) == 1) {
                                movieList.add(movie);
                            }
                            loadOffset++;
                        }
                        // Rebuilds from the database, which replaces movieList with the stored
                        // rows.
                        setMovieListToAdapter();
                        isLoadingMore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_no_data.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    isLoadingMore = false;
                    swipeRefreshLayout.setRefreshing(false);
                    appUtils.sendErrorReport(application.getAppId(), e.toString(),
                      "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:", request);
                }
                break;
            case 2:
                // End of server data: the footer is removed, and isLoadingMore stays true, so the
                // scroll listener makes no further page requests.
                if (responseData.equals("\"No Record Found\"")) {
                    listView.removeFooterView(loadingFooter);
                    loadingFooter.setVisibility(View.GONE);
                } else {
                    try {
                        jsonArray = new JSONArray(responseData);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject == null) continue;
                            Movie movie = MovieParser.parse(jsonObject);
                            if (database.insertMovie(movie) == 1) {
                                movieList.add(movie);
                            }
                            loadOffset++;
                        }
                        movieAdapter.notifyDataSetChanged();
                        // Keeps the reader in place while the adapter is reattached: the first
                        // visible row's index and its top pixel offset are read, then restored.
                        // Row 12 with a top of -40 is placed 40 px above the list top again.
                        int listIndex = listView.getFirstVisiblePosition();
                        View firstChild = listView.getChildAt(0);
                        int topOffset = firstChild == null ? 0 : firstChild.getTop();
                        listView.setAdapter(movieAdapter);
                        movieAdapter.notifyDataSetChanged();
                        listView.setSelectionFromTop(listIndex, topOffset);
                        isLoadingMore = false;
                        try { et_search.setText(""); } catch (Exception e) { e.printStackTrace(); }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d(logTag, "error: 459" + e.toString());
                        swipeRefreshLayout.setRefreshing(false);
                        appUtils.sendErrorReport(application.getAppId(), e.toString(),
                          "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:", request);
                        isLoadingMore = false;
                    }
                }
                break;
            case 3:
                try {
                    jsonArray = new JSONArray(responseData);
                    int idMatched = 0;
                    lastMatchedId = 0;
                    // The id at index 30, the 31st stored movie, is read before trimMovies(30)
                    // runs, so it reflects the table as it stood before this sync; with fewer than
                    // 31 rows it stays 0.
                    if (database.getSavedMovies().size() > 30) {
                        try { lastMatchedId = database.getSavedMovies().get(30).getId(); }
                        catch (Exception e) { e.printStackTrace(); }
                    }
                    database.trimMovies(30);
                    Log.d(logTag, "DeleteFirst N Record");
                    database.insertSyncDate(1, currentDateText);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject == null) continue;
                        Movie movie = MovieParser.parse(jsonObject);
                        // Reaching that id means the server list has caught up with stored rows,
                        // so insertion stops there.
                        if (movie.movieId == lastMatchedId) {
                            idMatched = 1;
                            break;
                        }
                        if (database.insertMovie(movie) == 1) {
                            movieList.add(movie);
                        }
                        loadOffset++;
                    }
                    if (idMatched == 0) {
                        Log.d(logTag, "!isIdMatched");
                        // No match within the 40 rows and a known id: fetch 10 more from offset 40
                        // as event 4, and break out of the switch so the adapter is rebuilt only
                        // when that reply arrives. With an id of 0 the list is rebuilt now.
                        if (lastMatchedId != 0 && appUtils.isNetworkConnected()) {
                            MovieFetchTask movieFetchTask = new MovieFetchTask(
                              Constant.GetAppPackage(appContext), application.getAppId(),
                              "10", "40", 4);
                            movieFetchTask.listener = this;
                            movieFetchTask.execute();
                            break;
                        }
                    } else {
                        Log.d(logTag, "data matched");
                    }
                    setMovieListToAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                    setMovieListToAdapter();
                    appUtils.sendErrorReport(application.getAppId(), e.toString(),
                      "OnProcessFinish -> case Constant.LOAD_MATCH_DATA_METHOD:", request);
                }
                break;
            case 4:
                try {
                    jsonArray = new JSONArray(responseData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject == null) continue;
                        Movie movie = MovieParser.parse(jsonObject);
                        // Stops at the same marker id as event 3.
                        if (movie.movieId == lastMatchedId) break;
                        if (database.insertMovie(movie) == 1) {
                            movieList.add(movie);
                        }
                        loadOffset++;
                    }
                    setMovieListToAdapter();
                } catch (Exception e) {
                    setMovieListToAdapter();
                    appUtils.sendErrorReport(application.getAppId(), e.toString(),
                      "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", request);
                }
                break;
        }
    }

    /**
     * Rebuilds the list from the database and reattaches paging, filtering and the today's-release
     * check. With no stored movies it returns before touching the adapter, leaving the spinner as
     * it was.
     */
    public void setMovieListToAdapter() {
        int firstVisibleIndex = 0;
        int topOffset = 0;
        boolean savePosition = false;
        Log.d(logTag, "setArrayToAdap");

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_nointernet.setVisibility(View.GONE);

        try { movieList.clear(); }
        catch (Exception e) { movieList = new ArrayList<>(); }
        movieList = database.getSavedMovies();

        try {
            if (movieList.size() == 0) return;
        } catch (Exception e) { return; }

        // The scroll position is saved only when an adapter already existed, so on rebuilds but
        // not on the first fill.
        if (movieAdapter != null) {
            savePosition = true;
            firstVisibleIndex = listView.getFirstVisiblePosition();
            View firstChild = listView.getChildAt(0);
            topOffset = firstChild == null ? 0 : firstChild.getTop();
        }

        movieAdapter = new MovieListAdapter(movieList, this,
          new MovieListAdapter.IntentCallback() {
              @Override
              public void onIntentReady(Intent intent) {
                  // Opening a movie is deferred through action 13: the adapter's intent is stored,
                  // then started after an interstitial when online, or at once when offline.
                  pendingAction = 13;
                  pendingIntent = intent;
                  if (NetworkUtils.isConnected(appContext)) {
                      showInterstitialThen(13);
                  } else {
                      runPendingAction();
                  }
              }
          });

        movieFilter = movieAdapter.getFilter();
        // The footer is added only when none is attached; after a no-record path removes it, a
        // later rebuild adds it back.
        if (listView.getFooterViewsCount() <= 0) {
            listView.addFooterView(loadingFooter, null, false);
        }
        listView.setAdapter(movieAdapter);
        movieAdapter.notifyDataSetChanged();
        if (savePosition) {
            listView.setSelectionFromTop(firstVisibleIndex, topOffset);
        }
        progressDialog.cancel();
        swipeRefreshLayout.setRefreshing(false);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Non-empty text, or any edit where start differs from before, runs the local
                // filter. Clearing "abc" gives start 0 and before 3, which also passes.
                if (charSequence.length() != 0 || start != before) {
                    // No stored movie matches: the server search runs once typing pauses.
                    movieFilter.filter(charSequence.toString().toLowerCase().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int found) {
                            if (found == 0) scheduleSearch(); else resetMovieAdapter();
                        }
                    });
                    listView.setFilterText(charSequence.toString().toLowerCase().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) { }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging fires when the last visible position reaches exactly three before the
                // end, footer included: first item 20 plus 7 visible equals 30 - 3 for 30 items.
                if (firstVisibleItem + visibleItemCount == totalItemCount - 3 && !isLoadingMore) {
                    loadMoreMovies();
                }
            }
        });

        // A showing release dialog is closed and the stored sync time reset to 0, so
        // checkTodayRelease compares against the epoch instead of an earlier check today.
        if (releaseTodayDialog != null && releaseTodayDialog.isShowing()) {
            releaseTodayDialog.dismiss();
            PreferenceHelper.setLastSyncTime(this, 0L);
        }
        checkTodayRelease();
    }

    /**
     * Does nothing when no view has focus, since the window token comes from the focused view.
     */
    public void hideKeyboard() {
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Toggles the soft keyboard with SHOW_FORCED only when a view has focus; setSearchLayout
     * requests focus on the search field first.
     */
    public void showKeyboard() {
        focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
