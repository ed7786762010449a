/*
 * Shows a searchable list of singers and, once one is picked, that singer's songs, caching both in
 * a local database. Singer data is fetched page by page: a type 1 request replaces the cached
 * singers, then each type 2 reply appends its records and at once requests the next page until the
 * server answers "No Record Found", which marks the sync as complete. Song pages follow the same
 * type 1 / type 2 split, but further pages are started from the song list's scroll listener and
 * are gated by loadingMore. singerPageOffset and songPageOffset count records received and are
 * sent as the offset of the next request. initViews must run before any loading, since it creates
 * the handler, dialog, date formatter and utilities the other methods use.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.SongListAdapter;
import com.GalnoTec.JyoMusic.Adapter.SingerListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for both fetch tasks, so the request type passed back with each reply is
 * what tells a first page from a following one.
 */
public class SingerSongsSearchActivity extends BaseActivity implements SingerFetchTask2.Listener, SongFetchTask.Listener {

    /**
     * Tag for the debug log written when a following song page fails to parse.
     */
    String logTag = "#############";
    Context context;

    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.ll_no_record_name)
    LinearLayout ll_no_record_name;
    /**
     * ll_main is the song screen and ll_search the singer-search screen; the code always toggles
     * them as a pair, so one is shown while the other is gone.
     */
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;
    /**
     * ll_no_data, ll_no_record and ll_no_internet are the status views of the song list; the _name
     * variants above belong to the singer list and are toggled together with swipeRefreshLayout.
     */
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;

    AppUtils appUtility;
    /**
     * Shared by singer and song loads; every result and error callback dismisses it.
     */
    ProgressDialog progressDialog;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    /**
     * Formatted once in initViews, so it holds the time the activity was set up; it is both the
     * "now" compared in checkSyncAndLoad and the value stored when a singer fetch starts.
     */
    String syncTimestamp;
    Handler handler;
    /**
     * Posted by showProgressWithTimeout; it only makes the dialog cancelable and never dismisses
     * it.
     */
    Runnable timeoutTask;

    LayoutInflater inflater, layoutInflater;
    /**
     * loadingFooterView belongs to the song list and singerFooterView to the singer list; each
     * shows a loading row while a next page is pending.
     */
    View loadingFooterView, singerFooterView;
    /**
     * Shows the dialog locked so the user cannot dismiss it while a singer fetch starts, and lets
     * timeoutTask unlock it later. Other places call show() directly and keep whatever cancelable
     * state the dialog last had.
     */
    private void showProgressWithTimeout() {
        progressDialog.setCancelable(false);  // 🔒 Lock the dialog
        progressDialog.show();

        // 🔁 Reset the timer — the dialog becomes cancelable after 7 seconds
        handler.removeCallbacks(timeoutTask);
        // Without the removeCallbacks above, a second call would leave the first post pending:
        // calls at 0 s and 5 s would unlock at 7 s, two seconds into the new wait, instead of at
        // 12 s.
        handler.postDelayed(timeoutTask, 7000); // 7 seconds
    }

    /**
     * Songs of currentSinger in display order; rebuilt by a first page or from the database,
     * appended to by following pages, and handed to each new SongListAdapter.
     */
    ArrayList<Song> songs;
    DatabaseHelper databaseHelper;

    /**
     * Singers as cached in the database; showSingerList reloads it, and type 2 replies append to
     * it and pass it to singerAdapter.setItems.
     */
    ArrayList<CountRecord> singers;
    /**
     * Scratch values reused by every parse loop in the result callbacks.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    SingerListAdapter singerAdapter;
    /**
     * Both offsets count records received, not pages. songPageOffset is reset to 0 when a singer
     * is chosen from the list; singerPageOffset when a first singer page is requested from a pull
     * to refresh or from showSingerList with an empty cache.
     */
    int songPageOffset = 0;
    int singerPageOffset = 0;

    MyApplication app;
    InputMethodManager inputMethodManager;
    SongListAdapter songListAdapter;
    boolean searching;
    /**
     * True while a song page is pending or after the last page has arrived; the scroll listener
     * starts loadMoreSongs only when it is false. onSongsFetched clears it on every reply before
     * the end-of-data cases set it again.
     */
    boolean loadingMore = false;
    /**
     * Trimmed name of the singer whose songs are shown; it is the query for every song page and
     * for the offline database lookup.
     */
    String currentSinger = "";

    /**
     * Creates the objects the other methods rely on and puts the screen in singer-search mode. It
     * must run after ButterKnife.bind, since it works on the bound views.
     */
    private void initViews() {

        app = (MyApplication) getApplication();
        context = SingerSongsSearchActivity.this;
        databaseHelper = new DatabaseHelper(SingerSongsSearchActivity.this);

        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);

        et_search.setHint(getResources().getString(R.string.singer_hint));
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // Created on the main thread during onCreate, so timeoutTask runs on the UI thread where
        // the dialog may be changed.
        handler = new Handler();

// Timeout runnable
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(true); // unlock so user can cancel manually
            }
        };

        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        // Captured once, so a long-lived activity keeps comparing and storing this start time
        // rather than the current one.
        syncTimestamp = dateFormat.format(calendar.getTime());

        appUtility = new AppUtils(this);
        iv_search_back.setImageResource(R.drawable.btn_back);
        iv_search_back.setPadding(10, 10, 10, 10);

        lv_dialogues.setDivider(null);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable by default; showProgressWithTimeout is the only place that locks it.
        progressDialog.setCancelable(true);

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadingFooterView = layoutInflater.inflate(R.layout.listview_loading_layout, null);
        // The singer list gets a footer of its own, since a view can be laid out in one list only.
        singerFooterView = layoutInflater.inflate(R.layout.listview_loading_layout, null);

        // The footer is attached here before any adapter is set; later code only toggles its
        // visibility.
        if (lv_dialogues.getFooterViewsCount() <= 0)
            lv_dialogues.addFooterView(loadingFooterView);

        // A pull to refresh forces a full resync: clearing the sync flag and the offset makes the
        // type 1 reply wipe the cached singers and restart the page chain from 0. Offline or on a
        // VPN the spinner is simply stopped.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (appUtility.isNetworkConnected()) {

                    if (appUtility.isVpnConnected()) {
                        swipeRefreshLayout.setRefreshing(false);
                        appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                        return;
                    }

                    PreferenceHelper.setSyncStatus(SingerSongsSearchActivity.this, false);
                    singerPageOffset = 0;
                    showProgressWithTimeout();
                    SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                            Constant.buildCountListParams(Constant.GetAppPackage(context),
                                    app.getAppId(), Constant.MOVIE_TYPE, String.valueOf(singerPageOffset)),
                            1);

                    task.listener = SingerSongsSearchActivity.this;
                    task.execute();

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Builds a singer record from one server object. optInt and optString give 0 and an empty
     * string for missing keys instead of throwing, so a sparse object still yields a record.
     * Html.fromHtml turns markup or entities in the name into plain text. extraCount is fixed at
     * -1 and type at "Singer", the key the cache queries use.
     */
    private CountRecord parseSinger(JSONObject jsonObject) {
        CountRecord singerObj = new CountRecord();
        singerObj.id = jsonObject.optInt("Artist_SC_ID");
        singerObj.name = (Html.fromHtml(jsonObject.optString("Name"))).toString();
        singerObj.songCount = (jsonObject.optInt("SongCount"));
        singerObj.extraCount = -1;
        singerObj.movieCount = (jsonObject.optInt("MovieCount"));
        singerObj.firstMovie = jsonObject.optString("First_Movie");
        singerObj.lastMovie = jsonObject.optString("Last_Movie");
        singerObj.entryDate = jsonObject.optString("Entry_Date");
        singerObj.modifiedDate = jsonObject.optString("Modified_Date");
        singerObj.type = "Singer";
        return singerObj;
    }

    /**
     * Shows singers read from the database, not from memory, so the list reflects what the last
     * callback stored. With a non-empty cache it builds a new adapter, colours it for day or night
     * mode and wires clicks and search; with an empty cache it fetches the first page when online,
     * or shows the no-internet view when offline.
     */
    private void showSingerList() {
        ll_no_internet_name.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        singers = databaseHelper.getCountRecords("Singer");
        if (singers.size() > 0) {

            inflater = LayoutInflater.from(this);
            singerAdapter = new SingerListAdapter(this, singers, inflater, false);

            int backgroundColor = 0;

            // Mode 0 gets the day colours with the theme's background; any other value gets the
            // night colours.
            if (PreferenceHelper.getDayNightMode(this) == 0) {

                singerAdapter.setTextColor(getResources().getColor(R.color.text_color_black));
                backgroundColor = getResources().getColor(ActorSongSearchActivity.resolveThemeAttribute(this, android.R.attr.colorBackground));

            } else {
                singerAdapter.setTextColor(getResources().getColor(R.color.night_white));
                backgroundColor = getResources().getColor(R.color.night_background);

            }

            singerAdapter.setBackgroundColor(backgroundColor);

            pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header, pinnedHeaderListView, false));
            pinnedHeaderListView.setAdapter(singerAdapter);
            pinnedHeaderListView.setOnScrollListener(singerAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);

            // showSingerList runs again after each first-page result, so this guard keeps a single
            // footer. The footer starts hidden.
            if (pinnedHeaderListView.getFooterViewsCount() <= 0)
                pinnedHeaderListView.addFooterView(singerFooterView);
            singerFooterView.setVisibility(View.GONE);

            // Opening a singer switches to the song screen, clears the search text, hides the
            // keyboard and restarts song paging at offset 0 before loading. The name comes from
            // the adapter at the clicked position.
            pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    searching = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);

                    tv_header.setText(singerAdapter.getListItem(position).getName() + getResources().getString(R.string.s_song_list));
                    et_search.setText("");
                    hideKeyboard();

                    currentSinger = singerAdapter.getListItem(position).getName().trim();
                    songPageOffset = 0;
                    progressDialog.show();
                    loadSongsBySinger(currentSinger);
                    showDialogList();
                }
            });

            // Filters the adapter on every change using the lower-cased text. Section headers,
            // fast scroll and the loading footer are shown only while the box is empty: typing "a"
            // hides all three and clearing the box restores them.
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    singerAdapter.getFilter().filter(s.toString().toLowerCase());
                    singerAdapter.setHeadersVisible(TextUtils.isEmpty(s));

                    if (s.length() == 0) {
                        pinnedHeaderListView.setFastScrollEnabled(true);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(true);
                        singerFooterView.setVisibility(View.VISIBLE);
                    } else {
                        pinnedHeaderListView.setFastScrollEnabled(false);
                        pinnedHeaderListView.setFastScrollAlwaysVisible(false);
                        singerFooterView.setVisibility(View.GONE);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // Empty cache: unlike loadSingers, this path resets singerPageOffset and shows the
            // dialog without the timeout lock.
            if (appUtility.isNetworkConnected()) {
                if (appUtility.isVpnConnected()) {
                    appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                    return;
                }
                progressDialog.show();
                singerPageOffset = 0;
                SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                        Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(), Constant.MOVIE_TYPE, String.valueOf(singerPageOffset)),
                        1);
                task.listener = this;
                task.execute();
            } else {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets the singer status views, then either shows cached singers or starts the first server
     * page.
     */
    private void loadSingers() {

        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_record_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);

        // Cached data is used once a full sync has completed, or whenever offline. Offline with an
        // empty cache, showSingerList shows the no-internet view.
        if (PreferenceHelper.getSyncStatus(this) || !appUtility.isNetworkConnected()) {
            showSingerList();
        } else if (appUtility.isVpnConnected()) {
            appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
        } else {
            // Online with an unsynced cache: request the first page as type 1 behind the locked
            // dialog; the reply clears and refills the cache.
            showProgressWithTimeout();
            SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                    Constant.buildCountListParams(Constant.GetAppPackage(context), app.getAppId(), Constant.MOVIE_TYPE,
                            String.valueOf(singerPageOffset)), 1);
            task.listener = this;
            task.execute();
            // Save sync timestamp when the fetch starts
            PreferenceHelper.setSingerSyncTime(this, syncTimestamp);
        }
    }

    /**
     * Compares this start time with the stored singer sync time and, when they are at least
     * SYNC_INTERVAL_DAYS whole days apart, clears the sync flag so loadSingers fetches again. If
     * the stored time cannot be parsed the flag is left as it is and the load still runs.
     */
    private void checkSyncAndLoad() {
        try {
            Date currentTimestamp = dateFormat.parse(syncTimestamp);
            Date previousTimestamp = dateFormat.parse(PreferenceHelper.getSingerSyncTime(SingerSongsSearchActivity.this));
            long duration = currentTimestamp.getTime() - previousTimestamp.getTime();
            // toDays truncates: a gap of 3 days and 23 hours counts as 3.
            long toDays = TimeUnit.MILLISECONDS.toDays(duration);
            if (toDays >= Constant.SYNC_INTERVAL_DAYS) {
                // Reset the sync status so the singers are fetched from the server again
                PreferenceHelper.setSyncStatus(SingerSongsSearchActivity.this, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadSingers();
    }

    /**
     * Requests the next song page of currentSinger from songPageOffset as type 2, setting
     * loadingMore and showing the footer first so the scroll listener cannot fire a duplicate
     * request. Offline or on a VPN it leaves loadingMore false, so the next scroll event tries
     * again.
     */
    private void loadMoreSongs() {

        if (appUtility.isNetworkConnected()) {

            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                return;
            }

            loadingMore = true;
            loadingFooterView.setVisibility(View.VISIBLE);

            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context),
                    app.getAppId(),
                    currentSinger,
                    Constant.GetSongBySingerName(),
                    Integer.toString(Constant.PAGE_LIMIT),
                    Integer.toString(songPageOffset),
                    2);
            task.listener = SingerSongsSearchActivity.this;
            task.execute();

        } else {
            loadingFooterView.setVisibility(View.GONE);
            appUtility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
        }
    }

    View focusedView;

    /**
     * Needs the focused view's window token; with nothing focused the keyboard is left as it is.
     */
    public void hideKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so this opens it only if it was hidden;
     * setSearchLayout calls it right after requestFocus, so a focused view normally exists.
     */
    public void showKeyboard() {
        focusedView = this.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Handles singer-list replies. Every reply first stops the refresh spinner, dismisses the
     * dialog and resets the status views, so each case only sets what differs.
     */
    @Override
    public void onFetchSuccess(String result, int requestType, AdRequest2 adRequest) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_record_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);

        // Type 1 is a first page that replaces the singer list; type 2 appends a following
        // page.
        switch (requestType) {
            case 1:

                // The server signals an empty first page with this text instead of JSON; the cache
                // is left untouched in that case.
                if (result.contains("No Record Found")) {
                    ll_no_record_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    return;
                }

                try {

                    jsonArray = new JSONArray(result);
                    singers = new ArrayList<>();
                    // The cache is cleared only after the reply has parsed as a JSON array, so a
                    // reply that is not an array keeps the old singers.
                    databaseHelper.deleteCountRecords("Singer");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {

                            CountRecord singer = parseSinger(jsonObject);
                            singers.add(singer);
                            databaseHelper.insertCountRecord(singer.id,
                                    singer.name,
                                    singer.songCount,
                                    singer.extraCount,
                                    singer.movieCount,
                                    singer.firstMovie,
                                    singer.lastMovie,
                                    singer.entryDate,
                                    singer.modifiedDate,
                                    singer.type);

                            // singerPageOffset counts singer records received and is sent as the offset
                            // of the next request. After a first page of 50 singers, the follow-up
                            // request sends 50.
                            singerPageOffset++;
                        }
                    }
                    // Reloads from the database rather than using the list just built, so the view
                    // matches what was stored.
                    showSingerList();

                    // The first page is shown from the database at once, and the remaining pages
                    // are then requested one after another with type 2. Each type 2 result
                    // asks for the next page until the server answers "No Record Found".
                    if (appUtility.isNetworkConnected()) {

                        if (appUtility.isVpnConnected()) {
                            appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            return;
                        }
                        // The footer marks that more singers are loading while the page chain
                        // runs.
                        singerFooterView.setVisibility(View.VISIBLE);
                        SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                                Constant.buildCountListParams(Constant.GetAppPackage(context),
                                        app.getAppId(), Constant.MOVIE_TYPE, String.valueOf(singerPageOffset)),
                                2);
                        task.listener = SingerSongsSearchActivity.this;
                        task.execute();

                    } else {
                        singerFooterView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    // A first page that fails to parse replaces the list with the no-data view;
                    // its retry button calls loadSingers.
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);

                    appUtility.sendErrorReport(app.getAppId(), e.toString(), "OnResultCome -> LOAD_FROM_SERVER_METHOD", adRequest);
                }
                break;

            case 2:

                // End of the chain: hiding the footer and setting the sync flag makes later
                // loadSingers calls use the cache until checkSyncAndLoad or a refresh clears the
                // flag.
                if (result.contains("No Record Found")) {
                    singerFooterView.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    PreferenceHelper.setSyncStatus(SingerSongsSearchActivity.this, true);
                    return;
                }

                try {
                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            CountRecord singer = parseSinger(jsonObject);
                            singers.add(singer);
                            databaseHelper.insertCountRecord(singer.id,
                                    singer.name,
                                    singer.songCount,
                                    singer.extraCount,
                                    singer.movieCount,
                                    singer.firstMovie,
                                    singer.lastMovie,
                                    singer.entryDate,
                                    singer.modifiedDate,
                                    singer.type);

                            singerPageOffset++;
                        }
                    }

                    // setSelection(index) brings the first visible row back to the top after the
                    // new data is set, so the list does not jump to the start while pages arrive.
                    int index = pinnedHeaderListView.getFirstVisiblePosition();
                    singerAdapter.setItems(singers);
                    singerAdapter.notifyDataSetChanged();
                    pinnedHeaderListView.setSelection(index);

                    if (appUtility.isNetworkConnected()) {

                        if (appUtility.isVpnConnected()) {
                            appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            return;
                        }

                        // The next page is asked for at once with the updated offset, so the chain
                        // runs without any scrolling.
                        SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllSingerCountByMovieType(),
                                Constant.buildCountListParams(Constant.GetAppPackage(context),
                                        app.getAppId(), Constant.MOVIE_TYPE, String.valueOf(singerPageOffset)), 2);
                        task.listener = SingerSongsSearchActivity.this;
                        task.execute();
                    } else {
                        singerFooterView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A following page that fails to parse ends the chain, since no further
                    // request is sent, and the sync flag stays false.
                    e.printStackTrace();
                    appUtility.showSnackbar(linearlayout, getResources().getString(R.string.something_went_wrong));

                    appUtility.sendErrorReport(app.getAppId(), e.toString(), "OnResultCome -> LOAD_MORE_DATA_METHOD", adRequest);
                }
                break;
        }
    }

    /**
     * Both singer retry buttons rerun loadSingers, which resets the status views before choosing
     * cache or server.
     */
    @OnClick(R.id.btn_retry_name)
    public void SetRetryName() {
        loadSingers();
    }

    @OnClick(R.id.btn_retry_internet_name)
    public void SetRetryInternetName() {
        loadSingers();
    }

    /**
     * Retries the current singer's songs from songPageOffset as it stands.
     */
    @OnClick(R.id.btn_retry_internet)
    public void SetRetryInternet() {
        loadSongsBySinger(currentSinger);
    }

    /**
     * Called when a singer request fails. A first-page failure swaps the list for the no-data
     * view; a following-page failure leaves the loaded singers in place, and since nothing new is
     * requested the chain stops with the sync flag still false.
     */
    @Override
    public void onFetchThrow(String error, int requestType, AdRequest2 adRequest) {
        appUtility.showSnackbar(linearlayout, getResources().getString(R.string.something_went_wrong));
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        appUtility.sendErrorReport(app.getAppId(), error, "OnErrorThrow", adRequest);

        switch (requestType) {
            case 1:
                ll_no_data_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;

            case 2:
                break;
        }
    }

    /**
     * Handles song replies for currentSinger. Clearing loadingMore up front reopens paging on
     * every reply; the end-of-data branches then set it again.
     */
    @Override
    public void onSongsFetched(String result, int requestType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);
        loadingMore = false;  // 🔁 Reset internal loading flag

        // Type 1 is the first page for the selected singer and builds a new list; type 2
        // appends a following page to it.
        switch (requestType) {
            case 1:
                // A new list per first page, so songs of a previously shown singer are not mixed
                // in.
                songs = new ArrayList<>();
                songs.clear();
                try {

                    /*----- Check for the invalid Result -----*/
                    if (result.contains("No Record Found")) {
                        lv_dialogues.setVisibility(View.GONE);
                        loadingFooterView.setVisibility(View.GONE);
                        loadingMore = true; // Prevent further pagination
                        return;
                    }
                    /*-----/Check for the invalid Result -----*/

                    jsonArray = new JSONArray(result);

                    // Adds the singer's name to the stored names only when containsName reports it
                    // absent, so repeated visits add no duplicate.
                    if (!databaseHelper.containsName(currentSinger, "Singer"))
                        databaseHelper.insertName(currentSinger, "Singer");

                    // songPageOffset grows by one per song received, not per page, and is sent as a
                    // record offset. After a first page of 20 songs, the next request asks from
                    // position 20.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {

                            /*----- Parsing JsonObject Data into The Song Model -----*/
                            Song song = (MovieParser.parseSong(jsonObject));
                            songs.add(song);
                            /*-----/Parsing JsonObject Data into The Song Model -----*/

                            /*----- Storing Data In Database -----*/
                            databaseHelper.insertSong(song,
                                    " ",
                                    " ",
                                    false);
                            /*-----/Storing Data In Database -----*/

                            songPageOffset++;
                        }
                    }
                    // Each first page gets a new adapter and a new scroll listener.
                    showSongList();
                } catch (Exception e) {
                    e.printStackTrace();
                    appUtility.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish->Constant.LOAD_FROM_SERVER_METHOD:", adRequest);

                    // Reply not usable: fall back to songs already stored for this singer, or show
                    // the no-data view when there are none.
                    try {

                            songs = databaseHelper.getSongsBySinger(this.currentSinger);
                            if (songs.size() > 0) {
                                showSongList();
                            } else {
                                ll_no_data.setVisibility(View.VISIBLE);
                                lv_dialogues.setVisibility(View.GONE);
                            }

                    } catch (Exception ex) {
                        appUtility.showSnackbar(linearlayout, getResources().getString(R.string.something_went_wrong));
                    }
                }
                break;

            case 2:

                try {

                    /*----- Check for the invalid Result -----*/
                    if (result.contains("No Record Found")) {
                        loadingMore = true;  // Prevent further scrolling
                        loadingFooterView.setVisibility(View.GONE);
                        return;
                    }
                    /*-----/Check for the invalid Result -----*/

                    jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {

                            /*----- Parsing JsonObject Data into The Song Model -----*/
                            Song song = (MovieParser.parseSong(jsonObject));
                            songs.add(song);
                            /*-----/Parsing JsonObject Data into The Song Model -----*/

                            /*----- Storing Data In Database -----*/
                            try {
                                databaseHelper.insertSong(song,
                                        " ",
                                        " ",
                                        false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            /*-----/Storing Data In Database -----*/

                            songPageOffset++;
                        }
                    }

                    // Keeps the exact scroll spot: the first visible position plus the pixel top
                    // of its view, so row 12 scrolled 40 px up gives top -40 and is restored there
                    // after the data change. An empty list has no child, so top falls back to 0.
                    int index = lv_dialogues.getFirstVisiblePosition();
                    View v = lv_dialogues.getChildAt(0);
                    int top = (v == null) ? 0 : (v.getTop());
                    songListAdapter.notifyDataSetChanged();
                    lv_dialogues.setSelectionFromTop(index, top);
                } catch (Exception e) {
                    Log.d(logTag, "Error: " + e.toString());
                    appUtility.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> Constant.LOAD_MORE_DATA_METHOD:", adRequest);
                }
                break;
        }
    }

    /**
     * Called when a song request fails. A first-page failure shows the no-data view; any other
     * type shows the no-record view. loadingMore is not cleared here, so the scroll listener
     * requests nothing more until a later reply clears it.
     */
    @Override
    public void onFetchError(String error, int requestType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        appUtility.sendErrorReport(app.getAppId(), error, "OnError", adRequest);

        switch (requestType) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                lv_dialogues.setVisibility(View.GONE);
                break;

            // Any type other than 1 is a next-page fetch; in that case the list is hidden and
            // the no-record view shown.
            default:
                // When error comes when user is scrolling and next page data is fetched by using offset.
                ll_no_record.setVisibility(View.VISIBLE);
                lv_dialogues.setVisibility(View.GONE);
                break;
        }
    }

    /*---------------------- Loading Songs Of The Current Singer From Server Or Database And Showing Them In The Listview ----------------------*/
    public void loadSongsBySinger(String singerName) {

        // Online, the first page for singerName is requested as type 1 from songPageOffset, which
        // the list-click path sets to 0 for a new singer; offline, songs stored for currentSinger
        // are shown, or the no-internet view when there are none. Both branches clear the adapter
        // so the previous singer's songs do not stay visible.
        ll_no_internet.setVisibility(View.GONE);
        lv_dialogues.setVisibility(View.VISIBLE);

        if (appUtility.isNetworkConnected()) {

            // The dialog is dismissed here because callers show it before calling this method.
            if (appUtility.isVpnConnected()) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                progressDialog.dismiss();
                return;
            }
            loadingFooterView.setVisibility(View.GONE);
            // Set before the request so the scroll listener cannot start a next-page load while
            // the first page is pending. onSongsFetched clears it when the reply arrives.
            loadingMore = true;
            SongFetchTask task = new SongFetchTask(Constant.GetAppPackage(context),
                    app.getAppId(),
                    singerName,
                    Constant.GetSongBySingerName(),
                    Integer.toString(Constant.PAGE_LIMIT),
                    Integer.toString(songPageOffset),
                    1);
            task.listener = this;
            task.execute();

            lv_dialogues.setAdapter(null);
        } else {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            loadingFooterView.setVisibility(View.GONE);

            /*---------- Get Songs By Singer Name From Database ----------*/
            try {
                songs = databaseHelper.getSongsBySinger(this.currentSinger);
                if (songs.size() > 0) {
                    showSongList();
                } else {
                    appUtility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
                    ll_no_internet.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                appUtility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
            }
        }
    }

    /**
     * The hint list and the song list share one area; this and showHintList switch between them.
     */
    public void showDialogList() {
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }

    /**
     * The back arrow on the song screen returns to singer search without leaving the activity.
     */
    @OnClick(R.id.iv_back)
    public void setIvBack() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
    }

    /**
     * Both controls go through onBackPressed, so on the song screen they return to search and on
     * the search screen they close the activity.
     */
    @OnClick({R.id.iv_search_back, R.id.btn_ok})
    public void setIvSearchBack() {
        onBackPressed();
    }

    @OnClick(R.id.btn_retry)
    public void setRetry() {
        loadSongsBySinger(currentSinger);
    }

    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        et_search.setText("");
    }

    /**
     * The search icon goes back to the singer list with focus in the search box and the keyboard
     * opened.
     */
    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintList();
        et_search.requestFocus();
        showKeyboard();
    }

    /**
     * ll_main visible means the song screen is shown; back then returns to singer search, and only
     * from the search screen does it close the activity.
     */
    @Override
    public void onBackPressed() {
        if (ll_main.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showHintList();
        }
    }

    public void showHintList() {
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }

    /**
     * Builds a new adapter over songs and installs the paging scroll listener; the result callback
     * given to the adapter does nothing here.
     */
    public void showSongList() {
        showDialogList();
        songListAdapter = new SongListAdapter(songs, this, new ResultListener() {
            @Override
            public void onResult(Song result, int index) {
            }
        });
        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(songListAdapter);

        lv_dialogues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // totalItemCount includes the loading footer. With 20 songs the count is 21, so
                // the next page is requested once first visible plus visible count reaches 18,
                // for example 8 plus 10, also when a fast fling skips past that point. loadingMore
                // keeps repeated onScroll calls past that point from sending a second request.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 3) {
                    if (!loadingMore) {
                        // load more data here
                        loadMoreSongs();
                    }
                }
            }
        });
    }

    /**
     * Order matters: bind views, create helpers in initViews, then load singers. The Singer_name
     * extra then switches the screen to that singer's songs, while the singer list still loads
     * behind it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        initViews();
        checkSyncAndLoad();

        // Opened from a profile with one singer's name: go straight to that singer's songs.
        if (getIntent().getStringExtra("Singer_name") != null) {
            currentSinger = getIntent().getStringExtra("Singer_name").trim();
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            tv_header.setText(currentSinger + getResources().getString(R.string.s_song_list));
            progressDialog.show();
            loadSongsBySinger(currentSinger);
            showDialogList();
        }
    }

}
