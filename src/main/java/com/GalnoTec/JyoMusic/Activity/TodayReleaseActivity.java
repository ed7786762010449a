/*
 * Lists the releases for one day and month. It starts with today's date, and the date picker
 * replaces that date. With a network and no VPN, it starts a ReleaseFetchTask whose callbacks
 * (this activity) parse the JSON array into Movie objects. Without a network, it reads stored rows
 * from DatabaseHelper by an "MM-dd" key. A successful load ends in showResults, which binds a
 * MovieListAdapter and ties the search field to its filter; an empty one ends in showNoRelease.
 * The day and month fields are shared state that both paths read, so they must be set before
 * either load runs.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.MovieListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;

import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.core.common.model.MovieParser;

import app.sync.ReleaseFetchTask;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * Screen that lists the movie releases of a chosen day.
 * <p/>
 */
public class TodayReleaseActivity extends BaseActivity implements ReleaseFetchTask.ReleaseCallback {
    JSONArray jsonArray;
    JSONObject jsonObject;
    @BindView(R.id.lv_movie_list)
    ListView listView;
    @BindView(R.id.swipe_refresh_movie_list)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.iv_back_home)
    ImageView iv_back_home;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.ll_no_release)
    LinearLayout ll_no_release;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_nointernet)
    LinearLayout ll_no_internet;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.iv_search_back)
    ImageView iv_search_back;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.llMovieListActivity)
    LinearLayout linearLayout;
    MyApplication application;
    AppUtils appUtils;
    Context context;
    /**
     * The chosen date, with month 1-based (January is 1), as both the fetch task and the database
     * key expect; both stay 0 until initViews fills in today.
     */
    int day = 0, month = 0;
    MovieListAdapter adapter;
    ProgressDialog progressDialog;
    DatabaseHelper databaseHelper;
    /**
     * Holds the last picked date so the picker reopens on it; the local Calendar in initViews only
     * seeds day and month.
     */
    Calendar calendar;
    DatePickerDialog.OnDateSetListener dateSetListener;
    InputMethodManager inputMethodManager;
    View view;
    /**
     * Replaced as a whole by each load and handed to a new adapter in showResults.
     */
    ArrayList<Movie> releaseList;
    /**
     * Taken from the current adapter; the search watcher sends each query to it.
     */
    Filter filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        ButterKnife.bind(this);
        initViews();
        setupDatePicker();
    }

    private void initViews() {
        application = (MyApplication) getApplication();
        context = this;
        // The pull gesture is off; the layout is only shown or hidden as the list container.
        swipeRefreshLayout.setEnabled(false);
        appUtils = new AppUtils(this);
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
        databaseHelper = new DatabaseHelper(this);
        tv_header_name.setText(getResources().getString(R.string.today_release_header));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        // Shown before any load starts; the branches in setupDatePicker and the load paths dismiss
        // it when they finish.
        progressDialog.show();
        listView.setDivider(null);
        iv_search_back.setImageResource(R.drawable.ic_arrow_back);
        Calendar calendar = Calendar.getInstance();
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so a March date reads 2 and is stored as 3.
        month = calendar.get(Calendar.MONTH) + 1;
        this.calendar = Calendar.getInstance();
        iv_search.setImageResource(R.drawable.vac_moive_calender);

    }

    private void showList() {
        ll_no_release.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
    }

    private void setupDatePicker() {
        dateSetListener = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Keeps the calendar field in step with the pick; monthOfYear is 0-based like
                // Calendar.MONTH, hence the +1 below.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                day = dayOfMonth;
                month = monthOfYear + 1;
                // Same rule as the first load: with a VPN only a snackbar appears and nothing is
                // loaded; without a network the stored rows are used.
                if (appUtils.isNetworkConnected()) {
                    if (appUtils.isVpnConnected())
                        appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                    else fetchReleases();
                } else
                    loadFromDb();
            }
        };

        // First load, for today's date. With a VPN the dialog is closed and the screen stays empty
        // apart from the snackbar.
        if (appUtils.isNetworkConnected()) {
            if (appUtils.isVpnConnected()) {
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                progressDialog.dismiss();
            } else fetchReleases();
        } else
            loadFromDb();
    }

    private void loadFromDb() {
        progressDialog.dismiss();
        // Offline: look up releases stored under the "MM-dd" key
        String dateKey = (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
        // The ternaries zero-pad single digits: month 3 and day 7 give "03-07", and month 11 and
        // day 25 give "11-25".
        releaseList = databaseHelper.getMoviesByDate(dateKey);
        try {
            // A null or empty result shows the no-release panel instead of the list.
            if (releaseList != null && releaseList.size() > 0) {
                showResults();
            } else {
                showNoRelease();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchReleases() {
        // Network and VPN are checked again here because setRetry calls this directly. The error
        // panels are hidden before each attempt.
        progressDialog.show();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        if (appUtils.isNetworkConnected()) {
            if (appUtils.isVpnConnected()) {
                appUtils.showSnackbar(linearLayout, getResources().getString(R.string.vpn_detected));
                progressDialog.dismiss();
            } else {
                // Day and month go as plain decimal strings without zero-padding, unlike the
                // database key, followed by Constant.PAGE_SIZE and "0".
                ReleaseFetchTask releaseFetchTask = new ReleaseFetchTask(Constant.GetAppPackage(context), application.getAppId(), Integer.toString(day), Integer.toString(month), Integer.toString(Constant.PAGE_SIZE), Integer.toString(0));
                // The callback is set before execute so that onReleaseResponse or onReleaseError
                // reaches this activity.
                releaseFetchTask.callback = TodayReleaseActivity.this;
                releaseFetchTask.execute();
            }
        } else {
            progressDialog.dismiss();
            // Unlike the first load and a date pick, this path shows the no-internet panel and
            // does not read from the database.
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void showResults() {
        progressDialog.dismiss();
        showList();
        // A new adapter is built on every load, so the filter must be re-read from it.
        adapter = new MovieListAdapter(releaseList, TodayReleaseActivity.this);
        filter = adapter.getFilter();
        listView.setAdapter(adapter);
        et_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter gets the lowercased, trimmed text, while setFilterText gets the raw
                // text.
                filter.filter(s.toString().toLowerCase().trim());
                listView.setFilterText(s.toString());
            }
        });
    }

    private void showNoRelease() {
        ll_no_release.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_search_back)
    public void SetSearchBack() {
        hideKeyboard();
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        et_search.setText("");
    }

    @OnClick(R.id.iv_search)
    public void ShowDatePicker() {
        // Opens on the date stored in the calendar field, which is today until a date is picked.
        new DatePickerDialog(TodayReleaseActivity.this, R.style.date_picker_theme, dateSetListener, calendar
                .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @OnClick(R.id.btn_change_date)
    public void change_date() {
        ShowDatePicker();
    }

    @Override
    public void onReleaseResponse(String response, AdRequest2 adRequest) {
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
        if (response.equals("\"No Record Found\"")) {
            showNoRelease();
        } else {
            try {
                releaseList = new ArrayList<>();
                releaseList.clear();
                // Each element goes through MovieParser and null objects are skipped. Any
                // exception shows the no-data panel and sends an error report tagged "OnResponse".
                jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        releaseList.add(MovieParser.parse(jsonObject));
                    }
                }
                showResults();
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                appUtils.sendErrorReport(application.getAppId(), e.toString(), "OnResponse", adRequest);
            }
        }
    }

    @Override
    public void onReleaseError(String errorMessage, AdRequest2 adRequest) {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        appUtils.sendErrorReport(application.getAppId(), errorMessage, "OnErrorReceive", adRequest);
    }

    @OnClick(R.id.iv_back_home)
    public void setHomeBack() {
        onBackPressed();
    }

    @OnClick({R.id.btn_refresh, R.id.btn_retry})
    public void setRetry() {
        fetchReleases();
    }

    @OnClick(R.id.iv_search_canclce)
    public void setSearchCancel() {
        // matches("") is true only for empty text. The first tap clears the query, and a second
        // tap closes the search bar.
        if (et_search.getText().toString().matches("")) {
            SetSearchBack();
        } else {
            et_search.setText("");
        }
    }

    public void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token; when nothing has focus,
        // nothing happens.
        view = this.getCurrentFocus();
        if (view != null) {
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
 
}
