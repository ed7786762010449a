/*
 * Sends a typed name to the server and lists the movies it returns. searchMovies checks the query
 * and the connection, shows the progress bar and starts a SearchTask with this activity as
 * listener. onSearchResult parses the JSON answer into movies and sets a new adapter, while
 * onSearchError clears the list and shows the no-data panel. Each search starts from the first
 * page, and both callbacks hide the progress bar.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Adapter.SearchResultAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import app.core.common.model.AdRequest2;
import app.core.common.model.MovieParser;
import app.core.data.model.Movie;
import app.lyrics.core.task.SearchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Searches the server's movies by the typed name and lists the results; a result opens the
 * movie's details.
 */
public class MovieSearchActivity extends BaseActivity implements SearchTask.SearchListener {

    EditText et_search;
    ListView listView;
    ProgressBar progressBar;
    TextView tv_no_record;
    LinearLayout ll_no_data;
    /**
     * Root layout used as the anchor for snackbars.
     */
    LinearLayout linearLayout;
    AppUtils appUtils;
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_search);
        app = (MyApplication) getApplication();
        appUtils = new AppUtils(this);
        et_search = findViewById(R.id.et_search);
        listView = findViewById(R.id.lv_movie_search);
        progressBar = findViewById(R.id.pb_movie_search);
        tv_no_record = findViewById(R.id.tv_no_record);
        ll_no_data = findViewById(R.id.ll_no_data);
        linearLayout = findViewById(R.id.ll_movie_search);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // One listener serves the search icon and the retry button, so retry repeats the search
        // with whatever text is in the field at that moment.
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchMovies();
            }
        };
        findViewById(R.id.iv_search).setOnClickListener(search);
        findViewById(R.id.btn_retry).setOnClickListener(search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchMovies();
                    return true;
                }
                return false;
            }
        });
    }

    private void searchMovies() {
        // Surrounding spaces are trimmed, and an empty or spaces-only query does nothing at all,
        // not even hiding the keyboard.
        String query = et_search.getText().toString().trim();
        if (query.length() == 0) {
            return;
        }
        hideKeyboard();
        // Earlier empty-state panels are hidden before the checks, so an offline notice does not
        // sit over an old no-record message.
        tv_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (!appUtils.isNetworkConnected()) {
            appUtils.showSnackbar(linearLayout, getString(R.string.no_internet));
            return;
        }
        // With a VPN the search is refused like an offline one, and neither path shows the
        // progress bar.
        if (appUtils.isVpnConnected()) {
            appUtils.showSnackbar(linearLayout, getString(R.string.vpn_detected));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // Asks for one page of Constant.PAGE_SIZE results starting at offset 0; no later pages are
        // requested.
        SearchTask searchTask = new SearchTask(Constant.GetAppPackage(this), app.getAppId(), query,
                Integer.toString(Constant.PAGE_SIZE), Integer.toString(0), 1);
        searchTask.listener = this;
        searchTask.execute();
    }

    @Override
    public void onSearchResult(String result, int code, AdRequest2 request) {
        progressBar.setVisibility(View.GONE);
        ArrayList<Movie> movies = new ArrayList<>();
        try {
            // A body containing the no-record text gives an empty list without parsing.
            if (!result.contains("No Record Found")) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    movies.add(MovieParser.parse(jsonObject));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appUtils.sendErrorReport(app.getAppId(), e.toString(), "OnSearchResult", request);
        }
        // A new adapter replaces the previous results on every answer.
        listView.setAdapter(new SearchResultAdapter(movies, this));
        tv_no_record.setVisibility(movies.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onSearchError(String error, int code, AdRequest2 request) {
        progressBar.setVisibility(View.GONE);
        // Clearing the adapter removes old results, so only the no-data panel is seen.
        listView.setAdapter(null);
        ll_no_data.setVisibility(View.VISIBLE);
        appUtils.sendErrorReport(app.getAppId(), error, "OnSearchError", request);
    }

    private void hideKeyboard() {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
