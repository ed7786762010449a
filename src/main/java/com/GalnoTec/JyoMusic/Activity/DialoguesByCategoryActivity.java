/*
 * Builds a list of dialogue groups and opens a chosen group's dialogues. onCreate shows the groups
 * kept in the database or, if there are none, starts a server fetch. Each page that arrives
 * replaces or extends the kept records, refreshes the list and asks for the next page, until the
 * server sends its no-record body. A tap on a group stores it in selectedGroup and showAsCards,
 * then fetches its dialogues or reads the kept ones, and openDialogues uses those two fields to
 * start the viewer. Subclasses change the group type, URL, parsing and dialogue source by
 * overriding the package-private hooks.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.GalnoTec.JyoMusic.Adapter.DialogueGroupAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.core.common.model.CountRecord;
import app.core.data.model.ParcelItem;
import ads.prefs.DatabaseHelper;
import app.sync.SingerFetchTask2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialogue categories with their dialogue counts. The list comes from the server page by page and
 * is kept in the database as count records of type "DialogueCategory"; offline the kept list is
 * shown. A category's dialogues come from the server (and are kept in TBL_DIALOGUES), or offline
 * from the database, and open as swipe cards (SwipeStackActivity) or pages (ViewPagerActivity).
 */
public class DialoguesByCategoryActivity extends BaseActivity implements SingerFetchTask2.Listener, DialogueGroupAdapter.GroupListener {

    /** requestType of a page of groups: 1 the first page, 2 the next ones; 3 a group's dialogues. */
    static final int FIRST_PAGE = 1, NEXT_PAGE = 2, GROUP_DIALOGUES = 3;
    LinearLayout linearlayout;
    LinearLayout ll_no_data;
    SwipeRefreshLayout swipeRefreshLayout;
    ListView lv_groups;
    TextView tv_header;
    AppUtils utility;
    DatabaseHelper database;
    MyApplication myApplication;
    /**
     * The groups on screen; each database read replaces the whole list, and the list is never
     * added to in place.
     */
    ArrayList<CountRecord> groups = new ArrayList<>();
    /**
     * Counts the group records received in the current fetch and is sent as the paging offset.
     * fetchGroups resets it to 0 and each parsed record raises it by one, so after a first page of
     * 20 records the next request asks from 20.
     */
    int offset = 0;
    /**
     * The group last tapped. openDialogues and the failure paths read it, so it must be set before
     * any dialogue answer arrives.
     */
    CountRecord selectedGroup;
    /**
     * Set with the group: true opens SwipeStackActivity, false opens ViewPagerActivity.
     */
    boolean showAsCards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogues_list);
        myApplication = (MyApplication) getApplication();
        utility = new AppUtils(this);
        database = new DatabaseHelper(this);
        linearlayout = findViewById(R.id.linearlayout);
        ll_no_data = findViewById(R.id.ll_no_data);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_dialogues);
        lv_groups = findViewById(R.id.lv_dialogue_groups);
        tv_header = findViewById(R.id.tv_header_name);
        tv_header.setText(getHeader());
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_retry_groups).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchGroups();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchGroups();
            }
        });
        // Loading runs once here; later fetches come from the retry button and the swipe gesture.
        loadGroups();
    }

    String getHeader() {
        return getString(R.string.dialogues_by_category_header);
    }

    /** The TYPE under which the groups are kept in TBL_ALL_NAME. */
    String getGroupType() {
        return "DialogueCategory";
    }

    /**
     * Endpoint for pages of groups; the movie-name subclass points it at movie dialogue counts.
     */
    String getGroupUrl() {
        return Constant.GetAllDialogueCategory();
    }

    /**
     * Turns one server record into a group; Html.fromHtml followed by toString removes markup and
     * decodes entities in the name. This version reads no id, while the movie subclass sets it
     * from MovieId.
     */
    CountRecord parseGroup(JSONObject data) {
        CountRecord group = new CountRecord();
        group.name = Html.fromHtml(data.optString("Category")).toString();
        group.dialogueCount = data.optInt("DialougesCount");
        return group;
    }

    /** Kept groups first; the server is asked only when none are kept. */
    private void loadGroups() {
        // When records are kept, the server is not asked at all, and new data needs the swipe
        // gesture.
        groups = database.getCountRecords(getGroupType());
        if (groups.size() > 0) {
            showGroups();
        } else {
            fetchGroups();
        }
    }

    private void fetchGroups() {
        // Offline, the current list is shown as it is, kept or empty, with a notice. With a VPN
        // nothing is fetched and the list is left unchanged.
        if (!utility.isNetworkConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            showGroups();
            utility.showSnackbar(linearlayout, getResources().getString(R.string.no_internet));
        } else if (utility.isVpnConnected()) {
            swipeRefreshLayout.setRefreshing(false);
            utility.showSnackbar(linearlayout, getResources().getString(R.string.vpn_detected));
        } else {
            // A full refresh restarts paging from the first record.
            offset = 0;
            swipeRefreshLayout.setRefreshing(true);
            requestGroups(FIRST_PAGE);
        }
    }

    private void requestGroups(int requestType) {
        // Each request carries the current offset, so pages must go one after another: the next is
        // asked only from onFetchSuccess, after the previous page has been stored.
        SingerFetchTask2 task = new SingerFetchTask2(getGroupUrl(), Constant.buildCountListParams(Constant.GetAppPackage(this), myApplication.getAppId(), Constant.MOVIE_TYPE, String.valueOf(offset)), requestType);
        task.listener = this;
        task.execute();
    }

    private void showGroups() {
        // An empty list swaps the list area for the no-data panel; every call sets a fresh
        // adapter.
        boolean empty = groups.size() == 0;
        ll_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
        swipeRefreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        lv_groups.setAdapter(new DialogueGroupAdapter(this, groups, this));
    }

    @Override
    public void onFetchSuccess(String response, int requestType, AdRequest2 request) {
        // Dialogue answers are handled apart from paging and touch neither offset nor the group
        // list.
        if (requestType == GROUP_DIALOGUES) {
            onDialoguesResult(response, request);
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        try {
            // The last page is this exact body; a first page with it leaves an empty list.
            if (response.equals("\"No Record Found\"")) {
                if (requestType == FIRST_PAGE) {
                    // Only a first page clears the kept groups; an empty later page just ends
                    // paging and keeps what was stored.
                    database.deleteCountRecords(getGroupType());
                    groups = new ArrayList<>();
                    showGroups();
                }
                return;
            }
            // A body that is not a JSON array lands in the catch, which shows the groups as they
            // are and reports the error; paging stops there.
            JSONArray records = new JSONArray(response);
            if (requestType == FIRST_PAGE) {
                // Old records are deleted only after the first page has parsed as an array, so a
                // bad first answer keeps the previous list.
                database.deleteCountRecords(getGroupType());
            }
            for (int i = 0; i < records.length(); i++) {
                CountRecord group = parseGroup(records.getJSONObject(i));
                database.insertCountRecord(group.id, group.name, 0, group.dialogueCount, 0, "null", "null", "", "", getGroupType());
                offset++;
            }
            // Reading back from the database, rather than appending, keeps the screen equal to
            // what is stored.
            groups = database.getCountRecords(getGroupType());
            showGroups();
            // Paging goes on until the no-record body, a parse failure or a request error.
            requestGroups(NEXT_PAGE);
        } catch (Exception e) {
            e.printStackTrace();
            showGroups();
            utility.sendErrorReport(myApplication.getAppId(), e.toString(), "DialoguesByCategory: onFetchSuccess", request);
        }
    }

    @Override
    public void onFetchThrow(String error, int requestType, AdRequest2 request) {
        swipeRefreshLayout.setRefreshing(false);
        // A failed dialogue request still opens the kept dialogues of selectedGroup, and a failed
        // first page shows whatever is in groups. A failed next page only stops the spinner and
        // leaves the list as it is.
        utility.sendErrorReport(myApplication.getAppId(), error, "DialoguesByCategory: onFetchThrow", request);
        if (requestType == GROUP_DIALOGUES) {
            openDialogues(loadKeptDialogues(selectedGroup));
        } else if (requestType == FIRST_PAGE) {
            showGroups();
        }
    }

    @Override
    public void onGroupSelected(CountRecord group, boolean asCards) {
        selectedGroup = group;
        showAsCards = asCards;
        // Online and without a VPN, the server is asked; otherwise the kept dialogues open at
        // once.
        if (utility.isNetworkConnected() && !utility.isVpnConnected()) {
            fetchDialogues(group);
        } else {
            openDialogues(loadKeptDialogues(group));
        }
    }

    /** Asks the server for all dialogues of the group; the answer comes to onDialoguesResult. */
    void fetchDialogues(CountRecord group) {
        // Sends the group's name and dialogue count; the movie-name subclass replaces this with a
        // fetch by movie id.
        SingerFetchTask2 task = new SingerFetchTask2(Constant.GetDialoguesByCategory(), Constant.buildCategoryParams(Constant.GetAppPackage(this), myApplication.getAppId(), group.getName(), String.valueOf(group.getDialogueCount()), "0"), GROUP_DIALOGUES);
        task.listener = this;
        task.execute();
    }

    /**
     * Offline source for a group's dialogues, read by category name.
     */
    ArrayList<ParcelItem> loadKeptDialogues(CountRecord group) {
        return database.getDialoguesByCategory(group.getName());
    }

    /** Stores the dialogues of the answer and opens them; an answer without any opens the kept ones. */
    void onDialoguesResult(String result, AdRequest2 request) {
        ArrayList<ParcelItem> dialogues = new ArrayList<>();
        try {
            // Any body containing the no-record text gives no dialogues, and the kept ones open
            // instead.
            if (!result.contains("No Record Found")) {
                JSONArray records = new JSONArray(result);
                for (int i = 0; i < records.length(); i++) {
                    ParcelItem dialogue = parseDialogue(records.getJSONObject(i));
                    dialogues.add(dialogue);
                    // updateDialog is tried first, and insertDialog runs only when it returns 0.
                    // The list that opens below is built from the answer, not read back from the
                    // database.
                    if (database.updateDialog(dialogue.dialogueId, dialogue.movieId, dialogue.movieName, dialogue.hindi, dialogue.english,
                            dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate) == 0) {
                        database.insertDialog(dialogue.dialogueId, dialogue.movieId, dialogue.movieName, dialogue.hindi, dialogue.english,
                                dialogue.star, dialogue.category, dialogue.modifiedDate, dialogue.releaseDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            utility.sendErrorReport(myApplication.getAppId(), e.toString(), "DialoguesByCategory: onDialoguesResult", request);
        }
        // If parsing fails partway, the dialogues parsed before the failure still open; only an
        // empty result falls back to the kept ones.
        openDialogues(dialogues.size() > 0 ? dialogues : loadKeptDialogues(selectedGroup));
    }

    /**
     * Static, so it needs no activity state; every text field except MovieType and the two dates
     * goes through Html.fromHtml.
     */
    static ParcelItem parseDialogue(JSONObject data) {
        ParcelItem dialogue = new ParcelItem();
        dialogue.dialogueId = data.optInt("Dia_Id");
        dialogue.movieId = data.optInt("MovieId");
        dialogue.movieName = Html.fromHtml(data.optString("MovieName")).toString();
        dialogue.movieType = data.optString("MovieType");
        dialogue.hindi = Html.fromHtml(data.optString("Dialogues_Hindi")).toString();
        dialogue.english = Html.fromHtml(data.optString("Dialogues_English")).toString();
        dialogue.star = Html.fromHtml(data.optString("Star")).toString();
        dialogue.category = Html.fromHtml(data.optString("Category")).toString();
        dialogue.releaseDate = data.optString("Release_Date");
        dialogue.modifiedDate = data.optString("ModifiedDate");
        return dialogue;
    }

    /** Opens the dialogues as swipe cards or pages, headed by the group's name. */
    void openDialogues(ArrayList<ParcelItem> dialogues) {
        // An empty list starts nothing; the notice says no records when a network is present and
        // no internet otherwise.
        if (dialogues.size() == 0) {
            utility.showSnackbar(linearlayout, getResources().getString(utility.isNetworkConnected() ? R.string.dialogues_no_record : R.string.no_internet));
            return;
        }
        Intent intent = new Intent(this, showAsCards ? SwipeStackActivity.class : ViewPagerActivity.class);
        intent.putParcelableArrayListExtra("Parcel_key_of_intent", dialogues);
        // The viewer starts at the first dialogue, and selectedGroup's name becomes its category
        // extra.
        intent.putExtra("Selected_position", 0);
        intent.putExtra("Selected_category", selectedGroup.getName());
        startActivity(intent);
    }
}
