/*
 * Shows a searchable, section-headed list of actors and, once one is picked, a paged list of that
 * actor's dialogues, saving both to a local database for offline use. The actor list loads as a
 * chain of count requests: each response is stored and at once triggers the next page at
 * actorOffset, until the server answers "No Record Found", which marks the actor cache complete.
 * Dialogues load a page at a time: the first page replaces the list and pages requested on scroll
 * are appended, with dialogueOffset and isLoading coordinating the requests. In every callback,
 * fetchType 1 means a first page and 2 means a following page, and offline both lists come from
 * the database.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Adapter.DialogueListAdapter;
import com.GalnoTec.JyoMusic.Adapter.SingerListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.CountRecord;
import app.core.data.model.ParcelItem;
import app.core.common.model.AdRequest2;
import ads.prefs.DatabaseHelper;
import app.sync.SingerFetchTask2;
import shared.app.core.task.DialogueFetchTask;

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
 * Implements both task listeners; each task gets this activity as its listener before execute, so
 * all network results come back through the callbacks below.
 */
public class DialoguesByActorActivity extends BaseActivity implements SingerFetchTask2.Listener, DialogueFetchTask.OnFetchListener {


    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.ll_dialog_list)
    LinearLayout ll_dialog_list;
    @BindView(R.id.ll_hint_list)
    LinearLayout ll_hint_list;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_data_name)
    LinearLayout ll_no_data_name;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_no_internet_name)
    LinearLayout ll_no_internet_name;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.lv_dialogues)
    ListView lv_dialogues;
    @BindView(R.id.pin_listview)
    PinnedHeaderListView pinnedHeaderListView;
    @BindView(R.id.swipe_refresh_hint)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    /**
     * Actor rows currently shown; showActorList rebuilds them from the database, and later count
     * pages append to them before they are handed back to the adapter.
     */
    ArrayList<CountRecord> actors;
    DateFormat dateFormat;
    Calendar calendar;
    /**
     * Time this screen was created, formatted with dateFormat; used as "now" in checkCacheExpiry
     * and as the update date stored when a fresh actor fetch starts.
     */
    String currentTime;
    /**
     * isLoading blocks scroll-triggered page requests: it is true while a dialogue request is in
     * flight and after the server reports no more records, and false once a page or an error
     * arrives.
     */
    boolean isLoading, isSearching;
    LayoutInflater inflater, footerInflater;
    View loadingFooter;
    Context context;
    AppUtils utility;
    ProgressDialog progressDialog;
    DatabaseHelper database;
    DialogueListAdapter dialogueAdapter;
    /**
     * Parsing scratch shared by every result callback; each response overwrites them, so they hold
     * nothing meaningful between responses.
     */
    JSONArray records;
    MyApplication myApplication;
    InputMethodManager imm;
    View focusView;
    ArrayList<ParcelItem> dialogues;
    JSONObject record;
    String searchText;
    SingerListAdapter actorAdapter;
    /**
     * Records received so far, sent as the start offset of the next request; actorOffset restarts
     * at 0 for each full actor reload and dialogueOffset for each newly chosen actor.
     */
    int dialogueOffset = 0, actorOffset = 0;
    /**
     * Trimmed actor name used by every dialogue request and offline lookup, while searchText keeps
     * the untrimmed name for the dialogue list header.
     */
    String userQuery = "";

    /**
     * Handles count-list responses. fetchType 1 is the first page: it wipes this screen's stored
     * actors, saves the new ones, shows the list and asks for the next page. fetchType 2 appends a
     * further page and keeps the chain going while the network is up and no VPN is detected.
     */
    @Override
    public void onFetchSuccess(String result, int fetchType, AdRequest2 adRequest) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);
        switch (fetchType) {
            case 1:
                try {
                    // The body is compared with the exact quoted JSON string; any other text is
                    // parsed as an array, and a parse failure falls to the catch below, which
                    // shows the actor retry panel.
                    if (!result.equals("\"No Record Found\"")) {
                        records = new JSONArray(result);
                        actors = new ArrayList<>();
                        // Stored actors for this screen are removed before the first page is
                        // saved, so a refresh replaces them instead of duplicating them; later
                        // pages only insert.
                        database.deleteCountRecords("ActorByDialogues");
                        for (int i = 0; i < records.length(); i++) {
                            record = records.getJSONObject(i);
                            if (record != null) {
                                CountRecord actor = parseActor(record);
                                actors.add(actor);
                                database.insertCountRecord(actor.singerId, actor.name, actor.movieNameId, actor.dialoguesCount, actor.movieCount, actor.released, actor.movieType,
                                        actor.entryDate, actor.modifiedDate, actor.source);
                                // Counts stored actors so the chained request starts after them; a
                                // first page of 50 actors sends offset 50 next.
                                actorOffset++;
                            }
                        }
                        // Rebuilds the list from the database, which now holds only this page, and
                        // replaces actors with that copy; the fetchType 2 branch then appends to
                        // it.
                        showActorList();
                        if (utility.isNetworkConnected()) {
                            if (utility.isVpnConnected()) {
                                utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            } else {
                                // fetchType 2 makes this response be appended by the branch below
                                // instead of replacing the list.
                                SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorDialoguesCountByMovieType(), Constant.buildCountListParams(Constant.GetAppPackage(context), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(actorOffset)), 2);
                                task.listener = this;
                                task.execute();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ll_no_data_name.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    progressDialog.dismiss();
                    utility.sendErrorReport(myApplication.getAppId(), e.toString(), "OnActorProfileResultCome: LOAD_FROM_SERVER_METHOD", adRequest);
                }
                break;
            case 2:
                try {
                    if (result.equals("\"No Record Found\"")) {
                        // An empty page ends the chain; the flag makes later visits read actors
                        // from the database until checkCacheExpiry or a swipe refresh clears it.
                        PreferenceHelper.setDialogueActorsCached(this, true);
                    } else {
                        records = new JSONArray(result);
                        for (int i = 0; i < records.length(); i++) {
                            record = records.getJSONObject(i);
                            if (record != null) {
                                CountRecord actor = parseActor(record);
                                actors.add(actor);
                                database.insertCountRecord(actor.singerId, actor.name, actor.movieNameId, actor.dialoguesCount, actor.movieCount, actor.released, actor.movieType,
                                        actor.entryDate, actor.modifiedDate, actor.source);
                                actorOffset++;
                            }
                        }
                        // The adapter is updated in place and the first visible row is restored,
                        // so appending a page does not move the list back to the top.
                        int position = pinnedHeaderListView.getFirstVisiblePosition();
                        actorAdapter.setItems(actors);
                        actorAdapter.notifyDataSetChanged();
                        pinnedHeaderListView.setSelection(position);
                        if (utility.isNetworkConnected()) {
                            if (utility.isVpnConnected()) {
                                utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                            } else {
                                // Asks for the following page; the chain stops at "No Record
                                // Found", an error, lost network or a VPN.
                                SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorDialoguesCountByMovieType(), Constant.buildCountListParams(Constant.GetAppPackage(context), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(actorOffset)), 2);
                                task.listener = this;
                                task.execute();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failed later page keeps the rows already shown; only the error is
                    // reported.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    utility.sendErrorReport(myApplication.getAppId(), e.toString(), "OnActorProfileResultCome : LOAD_MORE_DATA_METHOD", adRequest);
                }
                break;
        }
    }

    @OnClick(R.id.btn_okay)
    public void SetOkay() {
        onBackPressed();
    }

    /**
     * Retry buttons on the actor-list error panels rerun the cache-or-network decision in
     * loadActors.
     */
    @OnClick({R.id.btn_retry_name, R.id.btn_retry_internet_name})
    public void SetRetryName() {
        loadActors();
    }

    /**
     * Handles dialogue pages. fetchType 1 builds a fresh list and adapter, and fetchType 2 appends
     * to the existing list. isLoading is cleared first and set again only when the server reports
     * no more records, which stops further scroll requests for this actor.
     */
    @Override
    public void onDialogueResult(String result, int fetchType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        isLoading = false;
        lv_dialogues.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        switch (fetchType) {
            case 1:
                // Here the check is a substring match, unlike the exact match used for the actor
                // list.
                if (result.contains("No Record Found")) {
                    ll_no_record.setVisibility(View.VISIBLE);
                    lv_dialogues.setVisibility(View.GONE);
                    // A first page with no records shows the empty panel, and because isLoading is
                    // set the scroll listener asks for nothing more.
                    loadingFooter.setVisibility(View.GONE);
                    isLoading = true;
                    lv_dialogues.setAdapter(null);
                } else {
                    try {
                        records = new JSONArray(result);
                        dialogues = new ArrayList<>();
                        dialogues.clear();
                        for (int i = 0; i < records.length(); i++) {
                            record = records.getJSONObject(i);
                            if (record != null) {
                                ParcelItem dialogue = parseDialogue(record);
                                dialogues.add(dialogue);
                                // Each dialogue is also saved so getDialoguesByActor can show it
                                // when offline.
                                database.insertDialog(dialogue.dialogueId, dialogue.movieId, dialogue.movieName, dialogue.hindi,
                                        dialogue.getDialogueText(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                                // dialogueOffset counts dialogues received for the current actor and is
                                // sent as the start of the next page. With a page size of 20, two
                                // full pages leave it at 40.
                                dialogueOffset++;
                            }
                        }
                        // showDialogueAdapter also switches the screen to the dialogue panel.
                        showDialogueAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ll_no_data.setVisibility(View.VISIBLE);
                        lv_dialogues.setVisibility(View.GONE);
                        utility.sendErrorReport(myApplication.getAppId(), e.toString(), "OnResult -> Constant.LOAD_FROM_SERVER_METHOD", adRequest);
                    }
                }
                break;
            case 2:
                if (result.contains("No Record Found")) {
                    // End of this actor's dialogues: the footer is hidden and isLoading stays
                    // true, so scrolling stops requesting pages.
                    loadingFooter.setVisibility(View.GONE);
                    isLoading = true;
                } else {
                    try {
                        records = new JSONArray(result);
                        for (int i = 0; i < records.length(); i++) {
                            record = records.getJSONObject(i);
                            if (record != null) {
                                ParcelItem dialogue = parseDialogue(record);
                                dialogues.add(dialogue);
                                database.insertDialog(dialogue.dialogueId, dialogue.movieId, dialogue.movieName, dialogue.hindi,
                                        dialogue.getDialogueText(), dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                                dialogueOffset++;
                            }
                        }
                        // Setting the adapter again resets the scroll position, so the first
                        // visible row and its pixel offset are saved and restored; row 12 scrolled
                        // 30 px above the top is put back with setSelectionFromTop(12, -30).
                        int index = lv_dialogues.getFirstVisiblePosition();
                        View v = lv_dialogues.getChildAt(0);
                        int top = (v == null) ? 0 : (v.getTop());
                        lv_dialogues.setAdapter(dialogueAdapter);
                        dialogueAdapter.notifyDataSetChanged();
                        lv_dialogues.setSelectionFromTop(index, top);
                    } catch (Exception e) {
                        e.printStackTrace();
                        utility.sendErrorReport(myApplication.getAppId(), e.toString(), "OnResult -> Constant.LOAD_MORE_DATA_METHOD", adRequest);
                    }
                }
                break;
        }
    }

    /**
     * Failure callback of the actor count task. A first-page failure replaces the list with the
     * no-data panel; a failed later page leaves the rows already shown.
     */
    @Override
    public void onFetchThrow(String result, int fetchType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        utility.sendErrorReport(myApplication.getAppId(), result, "OnErrorThrow", adRequest);
        switch (fetchType) {
            case 1:
                ll_no_data_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Failure callback of the dialogue task. Clearing isLoading lets the next scroll near the end
     * retry the page; a first-page failure hides the list.
     */
    @Override
    public void onErrorOccurred(String result, int fetchType, AdRequest2 adRequest) {
        progressDialog.dismiss();
        isLoading = false;
        utility.sendErrorReport(myApplication.getAppId(), result, "OnErrorOccure", adRequest);
        switch (fetchType) {
            case 1:
                ll_no_data.setVisibility(View.VISIBLE);
                lv_dialogues.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clearing the box fires the text watcher, which removes the actor filter and brings back
     * headers and fast scroll.
     */
    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        et_search.setText("");
    }

    /**
     * ll_main visible means the dialogue view is open, so back returns to the actor search view
     * instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (ll_main.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showHintPanel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupViews must run before checkCacheExpiry, because it creates the date format, current
        // time, utility, database and progress dialog that actor loading uses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_by_actor);
        ButterKnife.bind(this);
        setupViews();
        checkCacheExpiry();
        // The actor profile opens this screen with "Actor_name": that actor's dialogues are shown
        // straight away, and back leads to the actor list.
        String actorName = getIntent().getStringExtra("Actor_name");
        if (actorName != null) {
            ll_main.setVisibility(View.VISIBLE);
            ll_search.setVisibility(View.GONE);
            tv_header.setText(actorName + getResources().getString(R.string.s_as_dialogues));
            searchText = actorName;
            userQuery = actorName.trim();
            // dialogueOffset still holds its initial 0 here, so the first page starts at record 0.
            searchDialogues(userQuery);
            showDialogPanel();
        }
    }

    /**
     * Loads the first page of dialogues for an actor. Offline it reads stored dialogues for
     * userQuery rather than the name argument, so callers set userQuery first; with a VPN it only
     * shows a warning.
     */
    public void searchDialogues(String name) {
        lv_dialogues.setVisibility(View.VISIBLE);
        ll_no_internet.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        if (!utility.isNetworkConnected()) {
            progressDialog.dismiss();
            lv_dialogues.setAdapter(null);
            // If the database read throws, the no-internet snackbar is shown and the list stays
            // without an adapter.
            try {
                dialogues = database.getDialoguesByActor(userQuery);
                if (dialogues.size() > 0) {
                    showDialogueAdapter();
                } else {
                    lv_dialogues.setVisibility(View.GONE);
                    ll_no_internet.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                utility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
            }
        } else if (utility.isVpnConnected()) {
            utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            progressDialog.dismiss();
        } else {
            // fetchType 1 makes the result replace the dialogue list. dialogueOffset is sent as it stands,
            // so callers that start a new actor set it to 0 first.
            DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), myApplication.getAppId(), name, Integer.toString(Constant.PAGE_SIZE), Integer.toString(dialogueOffset), 1);
            task.listener = this;
            task.execute();
            // The footer stays hidden and isLoading stays set until onDialogueResult runs, so the
            // scroll listener cannot send a second request during the first load.
            loadingFooter.setVisibility(View.GONE);
            isLoading = true;
            // Removing the adapter drops the previous actor's rows while the new page loads.
            lv_dialogues.setAdapter(null);
            progressDialog.show();
        }
    }

    /**
     * Creates the shared helpers and the starting view state: the search view is shown, the
     * dialogue view is hidden, and swipe-to-refresh is wired to reload the actor list.
     */
    private void setupViews() {
        myApplication = (MyApplication) getApplication();
        context = this;
        database = new DatabaseHelper(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.setHint(getResources().getString(R.string.actor_hint));
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        // currentTime is set once here; checkCacheExpiry and loadActors both use this same value.
        currentTime = dateFormat.format(calendar.getTime());
        utility = new AppUtils(this);
        lv_dialogues.setDivider(null);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        footerInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loading footer belongs to the dialogue list, and its visibility rather than its
        // presence shows that a further page is being fetched. The count check keeps it from being
        // added twice.
        loadingFooter = footerInflater.inflate(R.layout.listview_loading_layout, null);
        if (lv_dialogues.getFooterViewsCount() <= 0) {
            lv_dialogues.addFooterView(loadingFooter);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (utility.isNetworkConnected()) {
                    if (utility.isVpnConnected()) {
                        swipeRefreshLayout.setRefreshing(false);
                        utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                    } else {
                        // A refresh clears the cached flag and restarts at offset 0 with fetchType
                        // 1, so onFetchSuccess deletes the stored actors and runs the whole page
                        // chain again.
                        PreferenceHelper.setDialogueActorsCached(DialoguesByActorActivity.this, false);
                        actorOffset = 0;
                        SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorDialoguesCountByMovieType(), Constant.buildCountListParams(Constant.GetAppPackage(context), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(actorOffset)), 1);
                        task.listener = DialoguesByActorActivity.this;
                        task.execute();
                    }
                } else {
                    // Offline the spinner is stopped and the current list stays.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Both keyboard helpers act only when some view has focus; showKeyboard toggles the soft
     * keyboard with SHOW_FORCED rather than showing it for a particular view.
     */
    public void hideKeyboard() {
        focusView = getCurrentFocus();
        if (focusView != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        focusView = getCurrentFocus();
        if (focusView != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public void showHintPanel() {
        ll_hint_list.setVisibility(View.VISIBLE);
        ll_dialog_list.setVisibility(View.GONE);
    }

    public void showDialogPanel() {
        ll_hint_list.setVisibility(View.GONE);
        ll_dialog_list.setVisibility(View.VISIBLE);
    }

    /**
     * Maps one count record from JSON. Missing numbers become 0 and missing strings become empty,
     * the name is decoded from HTML, and fields this screen does not receive get fixed fillers: -1
     * and the text "null".
     */
    private CountRecord parseActor(JSONObject data) {
        CountRecord actor = new CountRecord();
        actor.singerId = data.optInt("Dialogues_ID");
        actor.name = Html.fromHtml(data.optString("Name")).toString();
        actor.movieNameId = -1;
        actor.dialoguesCount = data.optInt("DialougesCount");
        actor.released = "null";
        actor.movieCount = data.optInt("MovieCount");
        actor.movieType = "null";
        actor.entryDate = data.optString("Entry_Date");
        actor.modifiedDate = data.optString("Modified_Date");
        // The source tag groups these rows in the shared table; deleteCountRecords and
        // getCountRecords use the same tag.
        actor.source = "ActorByDialogues";
        return actor;
    }

    /**
     * Maps one dialogue from JSON, decoding its text fields from HTML; missing numbers become 0
     * and missing strings become empty.
     */
    private ParcelItem parseDialogue(JSONObject data) {
        ParcelItem dialogue = new ParcelItem();
        dialogue.dialogueId = data.optInt("Dia_Id");
        dialogue.movieId = data.optInt("MovieId");
        dialogue.movieName = Html.fromHtml(data.optString("MovieName")).toString();
        dialogue.movieType = data.optString("MovieType");
        dialogue.hindi = Html.fromHtml(data.optString("Dialogues_Hindi")).toString();
        dialogue.english = Html.fromHtml(data.optString("Dialogues_English")).toString();
        dialogue.star = Html.fromHtml(data.optString("Star")).toString();
        dialogue.category = Html.fromHtml(data.optString("Category")).toString();
        dialogue.releaseDate = Html.fromHtml(data.optString("Release_Date")).toString();
        dialogue.modifiedDate = Html.fromHtml(data.optString("ModifiedDate")).toString();
        // This last assignment leaves releaseDate holding the raw Release_Date text, not the
        // HTML-decoded one.
        dialogue.releaseDate = data.optString("Release_Date");
        return dialogue;
    }

    // Clears the update flag once the last saved update is older than the expiry period.
    private void checkCacheExpiry() {
        try {
            // Example: a saved date 3 days and 2 hours before currentTime gives a difference that
            // toDays truncates to 3, so the flag is cleared when CACHE_EXPIRY_DAYS is 3 or less.
            Date currentDate = dateFormat.parse(currentTime);
            Date saveDate = dateFormat.parse(PreferenceHelper.getDialoguesUpdateDate(DialoguesByActorActivity.this));
            long difference = currentDate.getTime() - saveDate.getTime();
            if (TimeUnit.MILLISECONDS.toDays(difference) >= Constant.CACHE_EXPIRY_DAYS) {
                PreferenceHelper.setDialogueActorsCached(this, false);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        loadActors();
    }

    /**
     * Chooses where actors come from: the database when the cache flag is set or there is no
     * network, otherwise a fresh first-page request. With a VPN nothing loads and only a warning
     * is shown.
     */
    private void loadActors() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data_name.setVisibility(View.GONE);
        ll_no_internet_name.setVisibility(View.GONE);
        if (PreferenceHelper.isDialogueActorsCached(DialoguesByActorActivity.this) || !utility.isNetworkConnected()) {
            showActorList();
        } else if (utility.isVpnConnected()) {
            utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
        } else {
            progressDialog.show();
            actorOffset = 0;
            SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorDialoguesCountByMovieType(), Constant.buildCountListParams(Constant.GetAppPackage(context), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(actorOffset)), 1);
            task.listener = DialoguesByActorActivity.this;
            task.execute();
            // The update date is recorded when the request starts, not when it succeeds.
            PreferenceHelper.setDialoguesUpdateDate(DialoguesByActorActivity.this, currentTime);
        }
    }

    /**
     * Leaves the dialogue view for the actor search view without clearing the search box.
     */
    @OnClick(R.id.iv_back)
    public void setIvBack() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintPanel();
    }

    @OnClick(R.id.iv_search_back)
    public void setIvSearchBack() {
        onBackPressed();
    }

    /**
     * Retry buttons on the dialogue error panels repeat the first-page request for the current
     * actor with dialogueOffset as it stands.
     */
    @OnClick({R.id.btn_retry, R.id.btn_retry_internet})
    public void setRetry() {
        searchDialogues(userQuery);
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showHintPanel();
        // Focus is requested first because showKeyboard does nothing without a focused view.
        et_search.requestFocus();
        showKeyboard();
    }

    /**
     * Shows the stored actors for this screen. If none are stored, it fetches the first page when
     * online, whose success calls back here, or shows the no-internet panel when offline.
     */
    private void showActorList() {
        actors = database.getCountRecords("ActorByDialogues");
        if (actors.size() > 0) {
            inflater = LayoutInflater.from(DialoguesByActorActivity.this);
            // A new adapter is built on each call; the listeners below read the actorAdapter field
            // when they run, so they use the latest adapter.
            actorAdapter = new SingerListAdapter(DialoguesByActorActivity.this,  actors, inflater, true);
            int backgroundColorRes;
            // Day/night mode 0 takes its text color and theme background from the light theme; any
            // other value uses the night colors.
            if (PreferenceHelper.getDayNightMode(this) == 0) {
                actorAdapter.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
                backgroundColorRes = ActorSongSearchActivity.resolveThemeAttribute(this, android.R.attr.colorBackground);
            } else {
                actorAdapter.setTextColor(ContextCompat.getColor(this, R.color.night_white));
                backgroundColorRes = R.color.night_background;
            }
            int backgroundColor = ContextCompat.getColor(this, backgroundColorRes);
            actorAdapter.setBackgroundColor(backgroundColor);
            pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.pinned_header_listview_side_header, pinnedHeaderListView, false));
            pinnedHeaderListView.setAdapter(actorAdapter);
            pinnedHeaderListView.setOnScrollListener(actorAdapter);
            pinnedHeaderListView.setEnableHeaderTransparencyChanges(false);
            pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Opening an actor resets dialogueOffset so its first request starts at record
                    // 0, and clearing the search box also removes the actor filter.
                    isSearching = false;
                    ll_main.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    tv_header.setText(actorAdapter.getListItem(position).getName() + getResources().getString(R.string.s_as_dialogues));
                    searchText = actorAdapter.getListItem(position).getName();
                    et_search.setText("");
                    hideKeyboard();
                    userQuery = actorAdapter.getListItem(position).getName().trim();
                    dialogueOffset = 0;
                    progressDialog.show();
                    searchDialogues(userQuery);
                    showDialogPanel();
                }
            });
            et_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The filter receives lowercased text; headers and fast scroll are switched on
                    // only while the box is empty, when the full list is shown.
                    actorAdapter.getFilter().filter(s.toString().toLowerCase());
                    actorAdapter.setHeadersVisible(TextUtils.isEmpty(s));
                    pinnedHeaderListView.setFastScrollEnabled(s.length() == 0);
                    pinnedHeaderListView.setFastScrollAlwaysVisible(s.length() == 0);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } else {
            if (utility.isNetworkConnected()) {
                if (utility.isVpnConnected()) {
                    utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
                } else {
                    progressDialog.show();
                    actorOffset = 0;
                    SingerFetchTask2 task = new SingerFetchTask2(Constant.GetAllActorDialoguesCountByMovieType(), Constant.buildCountListParams(Constant.GetAppPackage(context), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(actorOffset)), 1);
                    task.listener = DialoguesByActorActivity.this;
                    task.execute();
                }
            } else {
                ll_no_internet_name.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the current dialogues to a new adapter and attaches the paging scroll listener; used
     * both for a first page from the server and for rows read offline.
     */
    public void showDialogueAdapter() {
        showDialogPanel();
        dialogueAdapter = new DialogueListAdapter(DialoguesByActorActivity.this, dialogues, searchText + getResources().getString(R.string.s_as_dialogues));
        lv_dialogues.setAdapter(null);
        lv_dialogues.setAdapter(dialogueAdapter);
        lv_dialogues.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Request the next page when the list nears its end, also when a fling skips
                // past the third row from the end.
                if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 3) {
                    // Example: 20 rows plus the footer give totalItemCount 21, and with first
                    // visible row 12 and 6 rows visible, 18 >= 18 triggers a request; isLoading
                    // then stops the repeated scroll events from sending the same page again.
                    if (!isLoading) {
                        loadMoreDialogues();
                    }
                }
            }
        });
    }

    /**
     * Requests the next page for userQuery, starting at dialogueOffset, with fetchType 2 so the
     * rows are appended. isLoading is set before execute, so scroll events that arrive meanwhile
     * do not queue a duplicate.
     */
    private void loadMoreDialogues() {
        if (utility.isNetworkConnected()) {
            if (utility.isVpnConnected()) {
                utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
            } else {
                isLoading = true;
                loadingFooter.setVisibility(View.VISIBLE);
                DialogueFetchTask task = new DialogueFetchTask(Constant.GetAppPackage(context), myApplication.getAppId(), userQuery, Integer.toString(Constant.PAGE_SIZE), Integer.toString(dialogueOffset), 2);
                task.listener = this;
                task.execute();
            }
        } else {
            // Offline leaves isLoading false, so the next scroll near the end tries again.
            loadingFooter.setVisibility(View.GONE);
            utility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
        }
    }
}
