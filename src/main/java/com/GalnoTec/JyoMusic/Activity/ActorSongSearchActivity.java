/*
 * Shows a searchable list of actors and then one actor's songs, paging both from a server and
 * caching them in a local database. Startup runs initViews, then checkDataExpiry, which decides
 * whether loadActors reads cached actor rows or requests the first page. A picked actor goes
 * through loadSongsByActor. Results return through onFetchSuccess, onFetchError, onFetchThrow and
 * onSongsFetched, where request type 1 starts a list fresh and type 2 appends the next page.
 * actorPageOffset and songPageOffset count the rows already held and become the next request's
 * offset, while isEndOfData and isSearching block duplicate page requests.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.SingerListAdapter;
import com.GalnoTec.JyoMusic.Adapter.SongListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedScrollListener;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.callback.ResultListener;
import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.common.model.CountRecord;
import app.core.common.model.MovieParser;
import app.core.data.model.Song;
import app.sync.SingerFetchTask2;
import app.sync.SongFetchTask;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the listener on every fetch task it starts and as the actor adapter's scroll
 * listener, so all network results and actor paging come back through the callback methods below.
 */
public class ActorSongSearchActivity extends BaseActivity implements SingerFetchTask2.Listener, SongFetchTask.Listener, PinnedScrollListener {

    /***********************************************
     * Initialize Class Elements
     **********************************************/
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;

    /**
     * Wraps the network and VPN checks, snackbars and error reports that every load path goes
     * through. It is created in initViews, so nothing may use it before that runs.
     */
    AppUtils appUtility;

    @BindView(R.id.tv_header_name)
    TextView tv_header;

    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;

    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;

    /***********************************************
     * Actor List Elements
     **********************************************/
    SingerListAdapter actorAdapter;

    /***********************************************
     * Song List Elements
     **********************************************/
    SongListAdapter songListAdapter;
    /**
     * Shows the selected actor's songs, with loadingFooterView as its footer.
     */
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;

    /**
     * Song panel. Its visibility decides whether back closes the activity or returns to the actor
     * search panel ll_search.
     */
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;

    /**
     * Shown while a first page of actors or songs loads. Each of the four result callbacks
     * dismisses it, as do the VPN and offline branches of loadSongsByActor.
     */
    ProgressDialog progressDialog;
    /**
     * Scratch values reused by each response parse; nothing reads them between callbacks.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * Songs of currentActorName. The list is replaced on a first page or a database read, and
     * later pages append to it.
     */
    ArrayList<Song> songs;
    /**
     * Separate loading footers for the song list and the actor list; paging code shows and hides
     * each one while a page is requested.
     */
    View loadingFooterView, actorFooterView;
    LayoutInflater layoutInflater;

    DateFormat dateFormat;
    Calendar calendar;
    String lastUpdateDate;
    /***********************************************
     * Database And Shared Preference Elements
     **********************************************/
    DatabaseHelper database;

    /***********************************************
     * REQUEST_TYPE and SERVER PAGING LOGIC
     **********************************************/
    int songPageOffset = 0;
    /**
     * Both offsets count rows already held and are sent as the start of the next page:
     * songPageOffset for the current actor's songs, actorPageOffset for actors.
     */
    int actorPageOffset = 0;

    /***********************************************
     * COMMON USAGES ELEMENTS
     **********************************************/
    Context context;
    LayoutInflater inflater;
    InputMethodManager inputMethodManager;
    View currentFocusView;
    MyApplication app;
    /**
     * Actor rows behind the adapter. showActorList fills it from the database, and type 2 pages
     * extend it.
     */
    ArrayList<CountRecord> actors;
    /**
     * isEndOfData gates actor paging and isSearching gates song paging, which the search box also
     * toggles. Each is true while a request runs or after the server reports no more rows.
     */
    boolean isShowingSongs, isEndOfData = false, isSearching = false;
    /**
     * currentActorName is the actor whose songs are shown, and the key for the database fallback
     * when songs cannot be fetched.
     */
    String logTag = "_ActorSongSearchActivity_", currentActorName = "";

    /**
     * Returns the resource id behind a theme attribute, or 0 when attr is 0. TypedValue.resourceId
     * is 0 when the attribute resolves to a literal value instead of a resource reference.
     */
    public static int resolveThemeAttribute(Activity activity, int attr) {
        if (attr == 0) {
            return 0;
        }
        final TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    /***********************************************
     * Initialize All Views
     **********************************************/
    private void initViews() {
        /***********************************************
         * Assign Values
         **********************************************/
        app = (MyApplication) getApplication();
        context = this;
        database = new DatabaseHelper(this);

        /***********************************************
         * Visible One Layout
         **********************************************/
        ll_main.setVisibility(View.GONE);
        // The actor search panel starts visible and the song panel hidden; onCreate flips them
        // when an actor name arrives in the intent.
        ll_search.setVisibility(View.VISIBLE);

        /***********************************************
         * Initialize the Object
         **********************************************/
        calendar = Calendar.getInstance();
        // One formatter both writes lastUpdateDate and parses the stored copy in checkDataExpiry,
        // so both strings follow this pattern.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        // Timestamp of this launch. loadActors saves it when it starts a server fetch, and
        // checkDataExpiry measures the gap between it and the saved value.
        lastUpdateDate = dateFormat.format(calendar.getTime());

        et_search.setHint(getResources().getString(R.string.actor_hint));
        // Shows a search action on the keyboard. No editor-action listener is set in this class,
        // so filtering runs only through the text watcher added in showActorList.
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        appUtility = new AppUtils(ActorSongSearchActivity.this);

        /***********************************************
         * ListView
         **********************************************/
        lv_dialogues.setDivider(null);

        /***********************************************
         * Progress Dialog Settings
         **********************************************/
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressDialog.setIndeterminate(false);
        // Cancelable, so the back key can dismiss the spinner; the fetch task is not cancelled,
        // and its result still arrives at the listener methods.
        progressDialog.setCancelable(true);

        /***********************************************
         * Loading View settings at last of the list
         **********************************************/
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingFooterView = inflater.inflate(R.layout.listview_loading_layout, null);
        // The actor list gets a footer of its own, since a view can be laid out in one list only.
        actorFooterView = inflater.inflate(R.layout.listview_loading_layout, null);
        // Adds the footer only once, even if initViews runs again. It is added before any adapter
        // is set on lv_dialogues, which older ListView versions require.
        if (lv_dialogues.getFooterViewsCount() <= 0) {
            lv_dialogues.addFooterView(loadingFooterView);
        }

        /***********************************************
         * SwipeRefreshLayout Settings
         **********************************************/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner stops at once and the current list stays as it is.
                if (appUtility.isNetworkConnected()) {
                    if (appUtility.isVpnConnected()) {
                        appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Clearing the loaded flag and zeroing the offset makes this a full
                        // reload. The type 1 result in onFetchSuccess deletes the cached actor
                        // rows and stores the fresh page.
                        PreferenceHelper.setActorDataLoaded(ActorSongSearchActivity.this, false);
                        actorPageOffset = 0;
                        SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorCountByMovieType(),
                                Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(),
                                        Constant.MOVIE_TYPE, String.valueOf(actorPageOffset)), 1);
                        task.listener = ActorSongSearchActivity.this;
                        // The refresh spinner stops when onFetchSuccess or onFetchThrow handles
                        // this task's result.
                        task.execute();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Maps one server actor object to a CountRecord. optInt gives 0 and optString gives an empty
     * string for a missing key, so a partial object still yields a record instead of throwing.
     * Html.fromHtml turns entities such as &amp; in names and titles into plain text.
     * dialogueCount is fixed at -1 instead of being read, and the type "Actor" is the key the
     * database calls in this class use for this list.
     */
    private CountRecord parseActor(JSONObject object) {
        CountRecord countRecord = new CountRecord();
        countRecord.id = object.optInt("Actors_SC_ID");
        countRecord.name = Html.fromHtml(object.optString("Name")).toString();
        countRecord.songCount = object.optInt("SongCount");
        countRecord.dialogueCount = -1;
        countRecord.movieCount = object.optInt("MovieCount");
        countRecord.firstMovie = Html.fromHtml(object.optString("First_Movie")).toString();
        countRecord.lastMovie = Html.fromHtml(object.optString("Last_Movie")).toString();
        countRecord.entryDate = object.optString("Entry_Date");
        countRecord.modifiedDate = object.optString("Modified_Date");
        countRecord.type = "Actor";
        return countRecord;
    }

    /**
     * Builds the actor list from the database rows of type "Actor", not from the in-memory list.
     * After a server fetch it therefore shows whatever onFetchSuccess just stored. With no cached
     * rows it falls back to a type 1 server request, or to the no-internet panel when offline.
     */
    private void showActorList() {
        ll_no_internet_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        actors = database.getCountRecords("Actor");

        if (actors.size() > 0) {
            // The next page request starts after the cached rows: with 120 actors stored,
            // loadMoreActors asks for offset 120.
            actorPageOffset = actors.size();
            layoutInflater = LayoutInflater.from(this);
            actorAdapter = new SingerListAdapter(this, actors, layoutInflater, false);
            int resID;
            // Mode 0 uses the day text color and the theme's background; any other value uses the
            // night colors.
            if (PreferenceHelper.getDayNightMode(this) == 0) {
                actorAdapter.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
                resID = resolveThemeAttribute(this, android.R.attr.colorBackground);
            } else {
                actorAdapter.setTextColor(ContextCompat.getColor(this, R.color.night_white));
                resID = R.color.night_background;
            }

            int backgroundColor = ContextCompat.getColor(this, resID);
            actorAdapter.setBackgroundColor(backgroundColor);
            // The adapter also receives the list's scroll events and holds this activity as its
            // PinnedScrollListener. onPinnedScroll is where actor paging starts.
            actorAdapter.scrollListener = this;

            /***********************************************
             * ListView Adapter and it's Elements Settings
             **********************************************/
            PinnedHeaderListView pinnedHeaderListView = this.pinnedHeaderListView;
            View header = layoutInflater.inflate(R.layout.pinned_header_listview_side_header, pinnedHeaderListView, false);

            pinnedHeaderListView.setPinnedHeaderView(header);
            this.pinnedHeaderListView.setAdapter(actorAdapter);
            this.pinnedHeaderListView.setOnScrollListener(actorAdapter);
            this.pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);

            /***********************************************
             * Loading View settings at last of the list and
             * it's visibility settings
             **********************************************/
            if (this.pinnedHeaderListView.getFooterViewsCount() <= 0) {
                this.pinnedHeaderListView.addFooterView(actorFooterView);
            }
            this.pinnedHeaderListView.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    isShowingSongs = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    tv_header.setText(actorAdapter.getListItem(position).getName()
                            + getResources().getString(R.string.s_song_list));
                    et_search.setText("");
                    hideKeyboard();
                    // The trimmed name is kept because loadMoreSongs, setRetry and the offline
                    // database lookup all read currentActorName later.
                    currentActorName = actorAdapter.getListItem(position).getName().trim();
                    // Zeroing the offset makes the first request start at the first song of the
                    // newly picked actor, instead of continuing the previous actor's paging.
                    songPageOffset = 0;
                    progressDialog.show();
                    loadSongsByActor(currentActorName);
                    showDialogList();
                }
            });

            /***********************************************
             * For Searching
             **********************************************/
            et_search.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence text, int start, int before, int count) {
                    actorAdapter.getFilter().filter(text.toString().toLowerCase().trim());
                    // Section headers and fast scroll are on only while the box is empty.
                    actorAdapter.setHeadersVisible(TextUtils.isEmpty(text));
                    if (text.length() == 0) {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                        // isSearching also guards song paging in showSongList, so clearing it here
                        // re-enables that paging as well.
                        isSearching = false;
                        return;
                    }
                    // Any text in the box sets the same flag, which also holds off song paging.
                    isSearching = true;
                    pinnedHeaderListView.setFastScrollEnabled(false);
                    pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                }
            });
        } else {
            // No cached actors: fetch the first page if online and not on a VPN; offline, show the
            // no-internet panel in place of the list.
            if (appUtility.isNetworkConnected()) {
                if (appUtility.isVpnConnected()) {
                    appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                } else {
                    AppUtils.logDebug(logTag, "else if");
                    progressDialog.show();
                    actorPageOffset = 0;
                    SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorCountByMovieType(),
                            Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(),
                                    Constant.MOVIE_TYPE, String.valueOf(actorPageOffset)), 1);
                    task.listener = this;
                    task.execute();
                }
            } else {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the cache when the loaded flag is set or there is no network, so offline users still
     * see stored actors. Otherwise it requests the first page and saves this launch's timestamp as
     * the last update date. The timestamp is saved when the request starts, before any result is
     * known.
     */
    private void loadActors() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_internet_name.setVisibility(View.GONE);
        ll_no_data_name.setVisibility(View.GONE);
        if (PreferenceHelper.isActorDataLoaded(this) || !appUtility.isNetworkConnected()) {
            showActorList();
        } else {
            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                progressDialog.show();
                actorPageOffset = 0;
                SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorCountByMovieType(),
                        Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(), Constant.MOVIE_TYPE,
                                String.valueOf(actorPageOffset)), 1);
                task.listener = this;
                task.execute();
                PreferenceHelper.setLastUpdateDate(this, lastUpdateDate);
            }
        }
    }

    /**
     * Clears the loaded flag when this launch is at least Constant.DATA_EXPIRY_DAYS days after the
     * saved update date, which makes loadActors fetch again. toDays truncates, so with a limit of
     * 7 a gap of 6 days 23 hours counts as 6 and keeps the cache. If either date string fails to
     * parse, the check is skipped and loadActors runs with the flag unchanged.
     */
    private void checkDataExpiry() {
        try {
            Date dateLastUpdate = dateFormat.parse(lastUpdateDate);
            Date dateSavedPref = dateFormat.parse(PreferenceHelper.getLastUpdateDate(this));
            long difference = dateLastUpdate.getTime() - dateSavedPref.getTime();
            long days = TimeUnit.MILLISECONDS.toDays(difference);
            /***********************************************
             * When the stored data is older than the
             * expiry limit
             **********************************************/
            if (days >= Constant.DATA_EXPIRY_DAYS) {
                PreferenceHelper.setActorDataLoaded(this, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadActors();
    }

    /**
     * Requests the next song page (type 2) for currentActorName at songPageOffset. For example,
     * after a first page of 20 songs the offset sent is 20.
     */
    private void loadMoreSongs() {
        if (appUtility.isNetworkConnected()) {
            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                // Set before the request so the scroll listener sends no second one;
                // onSongsFetched or onFetchError clears it.
                isSearching = true;
                SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context),
                        app.getAppId(), currentActorName,
                        Constant.GetSongByActorName(),
                        Integer.toString(Constant.SONG_PAGE_SIZE), Integer.toString(songPageOffset), 2);
                task.listener = this;
                task.execute();
                // The footer stays visible while the page loads; onSongsFetched hides it once the
                // server has no more songs.
                loadingFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            // Offline: the footer is hidden and isSearching stays false, so the next scroll tries
            // again.
            loadingFooterView.setVisibility(View.GONE);
            appUtility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Requests the actor page starting at actorPageOffset, as type 2.
     */
    private void loadMoreActors() {

        if (appUtility.isNetworkConnected()) {
            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                // isEndOfData also serves as an in-flight guard here, so onPinnedScroll sends no
                // second request. onFetchSuccess clears it unless the server answers "No Record
                // Found".
                isEndOfData = true;
                actorFooterView.setVisibility(View.VISIBLE);
                SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorCountByMovieType(),
                        Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(),
                                Constant.MOVIE_TYPE, String.valueOf(actorPageOffset)), 2);
                task.listener = this;
                task.execute();
            }
        } else {
            // Offline: the flag is cleared so a later scroll to the bottom can retry.
            isEndOfData = false;
            actorFooterView.setVisibility(View.GONE);
        }
    }

    /**************************************************
     * To Hide Keyboard
     *************************************************/
    public void hideKeyboard() {
        // Hiding the keyboard needs a window token, so nothing happens when no view has focus.
        currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }
    }

    /**************************************************
     * To Show Keyboard
     *************************************************/
    public void showKeyboard() {
        currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state, so it shows the keyboard only when it was
            // hidden; setSearchLayout calls this right after focusing the search box.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Swaps the hint panel for the song list panel; showHintList does the reverse.
     */
    public void showDialogList() {
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new adapter over the current songs list, so songs must be filled before this runs.
     * It then attaches the scroll listener that pages in more songs. The result callback passed to
     * the adapter is empty.
     */
    public void showSongList() {

        showDialogList();

        songListAdapter = new SongListAdapter(songs, this, new ResultListener() {
            @Override
            public void onResult(Song content, int position) {

            }
        });

        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(songListAdapter);
        lv_dialogues.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once first + visible reaches totalItemCount - 3, and the total includes
                // the loading footer. With 20 songs plus the footer (total 21), it fires when the
                // visible window ends at 18 or later, so a fast fling past that row still pages.
                if (((firstVisibleItem + visibleItemCount) >= (totalItemCount - 3))) {
                    // isSearching stops repeat requests, since onScroll fires many times near the
                    // bottom. It is true while a song request runs and stays true after the server
                    // reports no more songs.
                    if (!isSearching) {
                        loadMoreSongs();
                    }
                }
            }
        });
    }

    /**
     * Handles actor results. Every result stops both spinners and clears isEndOfData first; type 1
     * then replaces the cache and type 2 appends to it.
     */
    @Override
    public void onFetchSuccess(String response, int requestType, AdRequest2 adRequest) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        isEndOfData = false;
        ll_no_data_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        switch (requestType) {

            /***********************************************
             * For First Time Call
             **********************************************/
            case 1: {
                AppUtils.logDebug(logTag, "load from server");
                try {
                    // The server sends the JSON string "No Record Found", quotes included, for an
                    // empty page. The comparison here is exact, unlike the substring check in
                    // onSongsFetched.
                    if (response.equals("\"No Record Found\"")) {
                        isEndOfData = true;
                    } else {

                        jsonArray = new JSONArray(response);

                        /************************************************
                         * Initialize Global Variables
                         ***********************************************/
                        actors = new ArrayList<>();

                        /***********************************************
                         * Clear Data from DB before Saving data when server
                         * Fetches Data
                         **********************************************/
                        database.deleteCountRecords("Actor");

                        /***********************************************
                         * Store Data in Database
                         **********************************************/
                        PreferenceHelper.setActorDataLoaded(this, true);
                        // Each stored actor adds one to the offset, which every type 1 path zeroed
                        // beforehand, so a first page of 50 rows leaves actorPageOffset at 50 for
                        // the next page.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                CountRecord countRecord = parseActor(jsonObject);
                                actors.add(countRecord);
                                database.insertCountRecord(
                                        countRecord.id,
                                        countRecord.name,
                                        countRecord.songCount,
                                        countRecord.dialogueCount,
                                        countRecord.movieCount,
                                        countRecord.firstMovie,
                                        countRecord.lastMovie,
                                        countRecord.entryDate,
                                        countRecord.modifiedDate,
                                        countRecord.type);
                                actorPageOffset++;
                            }
                        }
                        // The list is rebuilt from the database, which now holds only this page.
                        showActorList();
                    }
                } catch (Exception e) {
                    // A parse failure replaces the list with the actor retry panel and sends an
                    // error report.
                    e.printStackTrace();
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    appUtility.sendErrorReport(app.getAppId(), e.toString(),
                            "OnActorProfileResultCome -> LOAD_FROM_SERVER_METHOD", adRequest);
                }
                break;
            }

            /***********************************************
             * For Load More Data Call
             **********************************************/
            case 2: {
                AppUtils.logDebug(logTag, "load more data");
                try {
                    // An empty page ends actor paging: the loaded flag is set and isEndOfData
                    // stays true, so onPinnedScroll stops requesting.
                    if (response.equals("\"No Record Found\"")) {
                        PreferenceHelper.setActorDataLoaded(this, true);
                        isEndOfData = true;
                        actorFooterView.setVisibility(View.GONE);
                    } else {

                        jsonArray = new JSONArray(response);

                        /***********************************************
                         * Insert the data
                         **********************************************/
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Rows are appended to the cache and to actors without deleting any,
                            // and each one advances actorPageOffset.
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                CountRecord countRecord = parseActor(jsonObject);
                                actors.add(countRecord);
                                database.insertCountRecord(
                                        countRecord.id,
                                        countRecord.name,
                                        countRecord.songCount,
                                        countRecord.dialogueCount,
                                        countRecord.movieCount,
                                        countRecord.firstMovie,
                                        countRecord.lastMovie,
                                        countRecord.entryDate,
                                        countRecord.modifiedDate,
                                        countRecord.type);
                                actorPageOffset++;
                            }
                        }

                        /***********************************************
                         * For Retaining ListView position
                         **********************************************/
                        int index = pinnedHeaderListView.getFirstVisiblePosition();

                        /*******************************************************
                         * Pass the loaded data to the adapter
                         ******************************************************/
                        actorAdapter.setItems(actors);

                        /************************************************
                         * Re-Populate Data to View
                         ***********************************************/
                        actorAdapter.notifyDataSetChanged();
                        // Jumping back to the saved first visible row keeps the user at the row
                        // they were on after setItems and the refresh.
                        pinnedHeaderListView.setSelection(index);
                    }
                } catch (Exception e) {
                    // A failure here leaves the list as it was and isEndOfData false, so the next
                    // scroll to the bottom asks again.
                    e.printStackTrace();
                    appUtility.sendErrorReport(app.getAppId(), e.toString(),
                            "OnActorProfileResultCome -> LOAD_MORE_DATA_METHOD", adRequest);
                }
                break;
            }
        }
    }

    /**
     * Both retry buttons rerun loadActors, which hides the error panels before loading.
     */
    @OnClick(R.id.btn_retry_name)
    public void SetRetryName() {
        loadActors();
    }

    @OnClick(R.id.btn_retry_internet_name)
    public void SetRetryInternetName() {
        loadActors();
    }

    /**
     * Dismisses the dialog and clears isSearching so song paging can try again. Request type 1
     * shows the no-data panel and other types the no-record panel; the song list is hidden in both
     * cases.
     */
    @Override
    public void onFetchError(String response, int requestType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        isSearching = false;
        appUtility.sendErrorReport(app.getAppId(), response, "OnError", adRequest);
        if (requestType == 1) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_record.setVisibility(View.VISIBLE);
        }
        lv_dialogues.setVisibility(View.GONE);
    }

    /**
     * Handles song results: type 1 starts the list for the current actor and type 2 appends a
     * page. Every call first resets the empty panels, shows the list and clears isSearching, and
     * the branches below set it again when the server has no more songs.
     */
    @Override
    public void onSongsFetched(String output, int requestType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        isSearching = false;

        switch (requestType) {

            case 1: {
                AppUtils.logDebug(logTag, "OnProcessFinish: LOAD_FROM_SERVER_METHOD");
                /***********************************************
                 * Initialized Object
                 **********************************************/
                songs = new ArrayList<>();
                songs.clear();

                try {
                    // Matched as a substring, so the quoted JSON string form also matches. Setting
                    // isSearching keeps the scroll listener from asking for more.
                    if (output.contains("No Record Found")) {
                        ll_no_record.setVisibility(View.VISIBLE);
                        lv_dialogues.setVisibility(View.GONE);
                        loadingFooterView.setVisibility(View.GONE);
                        isSearching = true;
                    } else {
                        /***********************************************
                         * Convert data to JSONArray
                         **********************************************/
                        jsonArray = new JSONArray(output);


                        /***********************************************
                         * Store data in DB
                         **********************************************/
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                // Each song is also written to the database, and the offset grows
                                // by one per song: a first page of 20 rows leaves songPageOffset
                                // at 20.
                                Song songObj = MovieParser.parseSong(jsonObject);
                                songs.add(songObj);
                                database.insertSong(songObj, " ", " ", false);
                                songPageOffset++;
                            }
                        }

                        /***********************************************
                         * ListView Adapter and it's Elements Settings
                         **********************************************/
                        showSongList();
                    }
                } catch (Exception e) {
                    // On a parse failure the cached songs for currentActorName are shown instead,
                    // or the no-data panel when there are none.
                    e.printStackTrace();
                    AppUtils.logDebug(logTag, e.toString());
                    appUtility.sendErrorReport(app.getAppId(), e.toString(),
                            "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:", adRequest);

                    /***********************************************
                     * Checking Data in DB
                     **********************************************/
                    try {
                        songs = database.getSongsByActor(currentActorName);
                        if (songs.size() > 0) {
                            showSongList();
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                            lv_dialogues.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            }

            case 2: {
                AppUtils.logDebug(logTag, "Process finish: LOAD_MORE_DATA_METHOD");
                try {
                    if (output.contains("No Record Found")) {
                        // No more songs: isSearching is set again so the scroll listener sends no
                        // more requests.
                        isSearching = true;
                        loadingFooterView.setVisibility(View.GONE);
                    } else {

                        jsonArray = new JSONArray(output);
                        /***********************************************
                         * Store data in DB
                         **********************************************/
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                Song songObj = MovieParser.parseSong(jsonObject);
                                songs.add(songObj);
                                // A failed insert for one song is caught here, so the rest of the
                                // page is still added and counted.
                                try {
                                    database.insertSong(songObj, " ", " ", false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                songPageOffset++;
                            }
                        }

                        /***********************************************
                         * For Retaining ListView position
                         **********************************************/
                        int index = lv_dialogues.getFirstVisiblePosition();
                        // Saves the first visible row and its pixel offset, then restores both
                        // after the refresh, so the list does not jump. An empty list gives a null
                        // child, so top falls back to 0.
                        View v = lv_dialogues.getChildAt(0);
                        int top = (v == null) ? 0 : v.getTop();

                        /************************************************
                         * Re-Populate Data to View
                         ***********************************************/
                        songListAdapter.notifyDataSetChanged();
                        lv_dialogues.setSelectionFromTop(index, top);

                    }
                } catch (Exception e) {
                    // Rows added before the failure are kept and isSearching stays false, so the
                    // next scroll asks again from the updated offset.
                    AppUtils.logDebug(logTag, "Error: " + e.toString());
                    appUtility.sendErrorReport(app.getAppId(), e.toString(),
                            "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:", adRequest);
                }
                break;
            }
        }
    }

    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        et_search.setText("");
    }

    @OnClick(R.id.iv_search_back)
    public void setIvSearchBack() {
        onBackPressed();
    }

    /**
     * The OK button of the no-internet panel leaves the same way as the back key.
     */
    @OnClick(R.id.btn_nt_ok)
    public void SetOkay() {
        onBackPressed();
    }

    /**
     * Sets isEndOfData so actor paging stops after a thrown failure. Only a type 1 failure
     * replaces the list with the actor retry panel.
     */
    @Override
    public void onFetchThrow(String response, int requestType, AdRequest2 adRequest) {
        isEndOfData = true;
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        appUtility.sendErrorReport(app.getAppId(), response, "OnErrorThrow", adRequest);
        if (requestType == 1) {
            ll_no_data_name.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes the song panel and returns to the actor search with the hint list. Only
     * when the song panel is already hidden does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (ll_main.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);

            /***********************************************
             * Show the hint list
             **********************************************/
            showHintList();
        }
    }

    /**
     * Acts like back on the song panel, but never closes the activity.
     */
    @OnClick(R.id.iv_back)
    public void setIvBack() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);

        /***********************************************
         * Show the hint list
         **********************************************/
        showHintList();
    }

    /**
     * Returns to the actor search, focuses the box and opens the keyboard. Focus is requested
     * first because showKeyboard does nothing without a focused view.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);

        /***********************************************
         * Show the hint list
         **********************************************/
        showHintList();
        et_search.requestFocus();
        showKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        Log.d(logTag, "onCreate: ");

        /***********************************************
         * Initialize Views
         **********************************************/
        initViews();

        /***********************************************
         * Check whether the stored data has expired
         **********************************************/
        checkDataExpiry();

        // Opened from a profile with one actor's name: go straight to that actor's songs.
        if (getIntent().getStringExtra("Actor_name") != null) {
            // By this point checkDataExpiry has already started loading the actor list behind this
            // panel. This branch only switches to the song panel and requests the actor's first
            // song page, at offset 0.
            currentActorName = getIntent().getStringExtra("Actor_name").trim();
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            tv_header.setText(currentActorName + getResources().getString(R.string.s_song_list));
            progressDialog.show();
            loadSongsByActor(currentActorName);
            showDialogList();
        }
    }

    /**
     * Starts the type 1 song request from songPageOffset; callers zero it for a new actor, but
     * setRetry does not, so a retry continues from the current offset. A VPN connection stops the
     * request and dismisses the dialog.
     */
    public void loadSongsByActor(String actorName) {
        ll_no_internet.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        if (appUtility.isNetworkConnected()) {
            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                progressDialog.dismiss();
            } else {
                ll_no_record.setVisibility(View.GONE);
                // isSearching blocks the scroll listener until the first page arrives.
                isSearching = true;
                loadingFooterView.setVisibility(View.GONE);

                SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context),
                        app.getAppId(), actorName, Constant.GetSongByActorName(),
                        Integer.toString(Constant.SONG_PAGE_SIZE), Integer.toString(songPageOffset), 1);
                task.listener = this;
                task.execute();
                // The list is emptied while the first page loads, and showSongList
                // attaches the new adapter when it arrives.
                lv_dialogues.setAdapter(null);
            }
        } else {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            try {
                // Offline, it reads cached songs for currentActorName, not the actorName argument.
                // The offset is set to their count, so 35 cached songs make the next page start at
                // 35.
                songs = database.getSongsByActor(currentActorName);
                if (songs.size() > 0) {

                    /***********************************************
                     * Initialize songPageOffset with the stored
                     * song count
                     **********************************************/
                    songPageOffset = songs.size();

                    showSongList();
                } else {
                    ll_no_internet.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the hint panel and hides the song list panel, the reverse of showDialogList.
     */
    public void showHintList() {
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_retry)
    public void setRetry() {
        loadSongsByActor(currentActorName);
    }

    @Override
    public void onPinnedScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Matches only when the last row, footer included, is on screen. With 50 actors plus the
        // footer the total is 51, and a window starting at 40 with 11 visible rows matches.
        // isEndOfData prevents a second request while one is running or after the server reports
        // no more rows.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            if (!isEndOfData) {
                loadMoreActors();
            }
        }
    }
}
