/*
 * Shows a searchable, paged list of old movies in a tab, backed by a local database copy that is
 * refreshed from the server when enough days have passed since the last sync. The view is inflated
 * once, and loading starts the first time the tab is both created and visible: initialize prepares
 * helpers and sync dates, then loadMovies picks between the cached list and a server request.
 * Every server call goes through MovieFetchTask2 with a request code (1 first page, 2 next page, 3
 * newest 40, 4 ten more past those 40), and the reply comes back to onProcessFinish or onError on
 * this fragment. Most replies are written to the database and then shown by rebuilding the adapter
 * from it in showCachedMovies. The fields offset, loading, searching and lastId carry paging and
 * sync state between these calls.
 */
package com.GalnoTec.JyoMusic.Fragment.Movies;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Activity.MoviesTabActivity;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.MovieListCustomAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.callback.action.Dismissable;
import ads.prefs.DatabaseHelper;
import app.sync.MovieFetchTask2;
import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.core.common.model.MovieParser;
import app.lyrics.core.model.MovieSummary;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for fetch results as MovieFetchTask2.OnFetchListener and opens its search bar through
 * the Dismissable perform callback.
 */
public class OldMoviesFragment extends Fragment implements MovieFetchTask2.OnFetchListener , Dismissable {


    @BindView(R.id.swipe_refresh_old_movies)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_old_movies)
    RecyclerView recyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Rebuilt by showCachedMovies each time it finds stored movies; loadMoreData and the search
     * watcher use whichever adapter is current.
     */
    MovieListCustomAdapter adapter;

    /**
     * Stays null until initialize runs, which is how setMenuVisibility tells whether loading has
     * begun.
     */
    ArrayList<Movie> movies;
    ArrayList<MovieSummary> syncDates;
    ProgressDialog progressDialog;

    JSONObject currentObject;
    JSONArray responseArray;
    MyApplication app;
    AppUtils utils;

    Context context;
    DatabaseHelper database;

    MoviesTabActivity tabActivity;
    InputMethodManager inputMethodManager;
    View focusedView;
    private LinearLayoutManager layoutManager;
    DateFormat dateFormat;
    /**
     * fromDate is the current time and toDate the last sync time when loadMovies computes the days
     * between them.
     */
    Date toDate, fromDate;
    /**
     * Both strings use dateFormat; formattedDate is the time this fragment was initialized, and it
     * is stored as the sync time after successful fetches.
     */
    String formattedDate, lastDate;
    Calendar calendar;
    /**
     * Number of movies held so far, sent to the server as the start position of the next page;
     * showCachedMovies resets it to the stored count.
     */
    int offset = 0;
    View rootView;
    /**
     * True while a fetch is pending, and left true after a "No Record Found" reply so that
     * scrolling stops asking for more pages.
     */
    boolean loading = false;
    /**
     * True while the search box has text, so that scrolling through filtered results does not load
     * more pages.
     */
    boolean searching = false;
    /**
     * Added to layoutManager.findLastVisibleItemPosition() in the scroll check. A larger value
     * makes the check pass sooner, so the next page is requested earlier.
     */
    int preloadThreshold = 1;
    /**
     * Id of the stored movie at position 30 before a sync; the newest-movies fetch stops copying
     * once it reaches this id, and 0 means there was no such movie.
     */
    int lastId = 0;
    /**
     * Set once the tab has been shown, so that onCreateView can start loading if visibility
     * arrived before the view existed.
     */
    boolean menuVisible = false;
    public static String title = "90's Movies";


    public static OldMoviesFragment newInstance() {
        return new OldMoviesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabActivity = (MoviesTabActivity) activity;
        // Hands this fragment to the activity through its oldMoviesCallback field.
        tabActivity.oldMoviesCallback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept, so a recreated view reuses the same list and bindings instead
        // of inflating and loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_old_movies, container, false);
            ButterKnife.bind(this, rootView);
            // Loads only if the tab is already visible; otherwise setMenuVisibility starts the
            // load later.
            if (menuVisible) initAndLoad();
        }
        return rootView;

    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            menuVisible = true;
            // Requires both the view and a null list, so the first visible tab after creation
            // loads once and later visibility changes do nothing.
            if (rootView != null && movies == null) {
                initAndLoad();
            }
        }
    }

    /**
     * initialize must come first: it creates utils, database, dateFormat, formattedDate and
     * lastDate, which loadMovies reads.
     */
    private void initAndLoad() {
        initialize();
        loadMovies();
    }


    /**
     * Closes any progress UI and reloads the full list from the database. offset then equals the
     * number of stored rows. If the read throws, movies keeps its earlier value.
     */
    private void showCachedMovies() {
        progressDialog.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        try {
            movies = database.getOldMovies();
            offset = movies.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no stored movies the old adapter stays and no scroll or search listeners are added.
        if (movies.size() > 0) {
            adapter = new MovieListCustomAdapter(getActivity(), movies,false,true);
            recyclerView.setAdapter(adapter);
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int totalItemCount = layoutManager.getItemCount();
                    // Example: 20 items with the last visible at position 19 gives 19 + 1 = 20,
                    // and 20 <= 20, so the next page loads.
                    int thresholdPosition = layoutManager.findLastVisibleItemPosition() + preloadThreshold;
                    if (!loading && !searching && (totalItemCount <= thresholdPosition)) {
                        loadMoreData();
                    }
                }
            });
            et_search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence cs, int start, int before, int count) {
                    // Filters on the lowercased text on every change, including when the text is
                    // cleared.
                    adapter.getFilter().filter(cs.toString().toLowerCase());
                    if (cs.length() > 0) {
                        searching = true;
                        // The paging footer is removed while filtering, since no new pages load
                        // during a search.
                        adapter.removeLoadingFooter();
                    } else {
                        searching = false;
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence cs, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }

    /**
     * Chooses between the cache and the server by the days since the last sync. Example: last sync
     * 5 days ago with a 3-day interval gives 5 >= 3, so the newest movies are fetched (or the
     * cache is shown offline). Under the interval, stored movies are shown, or the first page is
     * fetched when none are stored. Any parse or lookup failure falls back to the first page.
     */
    private void loadMovies() {
        // Pull-to-refresh always reloads from the first page, which replaces the whole stored
        // list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPageFromServer();
            }
        });
        try {
            fromDate = dateFormat.parse(formattedDate);
            toDate = dateFormat.parse(lastDate);
            long diff = fromDate.getTime() - toDate.getTime();
            long timeInDays = TimeUnit.MILLISECONDS.toDays(diff);
            long refreshDays = PreferenceHelper.getRefreshIntervalDays(getActivity());
            try {
                if (timeInDays >= refreshDays) {
                    if (utils.isNetworkConnected()) {
                        if (utils.isVpnConnected()) {
                            utils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
                        } else {
                            loadMatchData();
                        }
                    } else {
                        showCachedMovies();
                    }
                } else {
                    if (database.getOldMovies().size() > 0) {
                        showCachedMovies();
                    } else loadFirstPageFromServer();
                }
            } catch (Exception e) {
                loadFirstPageFromServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFirstPageFromServer();
        }
    }

    /**
     * Also shows the progress dialog; it is closed by showCachedMovies or by a fetch reply.
     */
    private void initialize(){
        app = (MyApplication) getActivity().getApplication();
        context = getActivity();
        utils = new AppUtils(getActivity());
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        database = new DatabaseHelper(getActivity());
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();
        calendar = Calendar.getInstance();
        fromDate = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        formattedDate = dateFormat.format(fromDate);
        // On first launch the current time is stored as the sync date so getSyncDates returns an
        // entry; the day difference is then 0, which sends an empty cache to the first-page fetch.
        if (PreferenceHelper.isOldMoviesFirstLaunch(getActivity())) {
            database.insertSyncDate(2, formattedDate);
            PreferenceHelper.setOldMoviesFirstLaunch(getActivity(),false);
        }
        // Uses the same key 2 that insertSyncDate writes for this list.
        syncDates = database.getSyncDates(2);
        // The first returned entry is taken as the last sync time.
        lastDate = syncDates.get(0).getDate();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A non-null empty list marks the fragment as initialized for setMenuVisibility.
        movies = new ArrayList<>();
    }

    /**
     * Request code 1: resets offset to 0 and asks for one page of Constant.PAGE_SIZE. Offline, it
     * shows the stored list with a no-internet message.
     */
    private void loadFirstPageFromServer() {
        if (utils.isNetworkConnected()) {
            if (utils.isVpnConnected()) {
                utils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
            } else {
                loading = true;
                offset = 0;
                MovieFetchTask2 movieFetchTask = new MovieFetchTask2(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(Constant.PAGE_SIZE), Integer.toString(offset), 1);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            progressDialog.dismiss();
            showCachedMovies();
            utils.showSnackbar(frameLayout, getString(R.string.no_internet));
        }
    }

    /**
     * Request code 3: asks for 40 movies from the current offset so that onProcessFinish can merge
     * them with the stored list.
     */
    private void loadMatchData() {
        if (utils.isNetworkConnected()) {
            if (utils.isVpnConnected()) {
                utils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
            } else {
                loading = true;
                MovieFetchTask2 movieFetchTask = new MovieFetchTask2(Constant.GetAppPackage(context), app.getAppId(), "40", Integer.toString(offset), 3);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            showCachedMovies();
            utils.showSnackbar(frameLayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Request code 2: adds the loading footer and asks for the page starting at offset. Offline,
     * it clears loading and the footer so a later scroll can retry.
     */
    private void loadMoreData() {
        if (utils.isNetworkConnected()) {
            if (utils.isVpnConnected()) {
                utils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
            } else {
                loading = true;
                adapter.addLoadingFooter();
                MovieFetchTask2 movieFetchTask = new MovieFetchTask2(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(Constant.PAGE_SIZE), Integer.toString(offset), 2);
                movieFetchTask.listener = this;
                movieFetchTask.execute();
            }
        } else {
            loading = false;
            adapter.removeLoadingFooter();
            utils.showSnackbar(frameLayout, getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Acts only when some view holds focus, because the window token comes from that view.
     */
    public void hideKeyboard() {
        focusedView = getActivity().getCurrentFocus();
        if( focusedView != null ) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }



    /**
     * Toggles the soft keyboard, so it is only meant to be called while the keyboard is hidden.
     */
    public void showKeyboard() {
        focusedView = getActivity().getCurrentFocus();
        if( focusedView != null ) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }


    /**
     * Retry always reloads from the first page.
     */
    @OnClick(R.id.btn_retry)
    public void setRetry() {
        progressDialog.show();
        loadFirstPageFromServer();
    }

    /**
     * The first tap clears the text, and a tap on an empty box hides the search bar and keyboard.
     */
    @OnClick(R.id.iv_search_cancel)
    public void clearSearch(){
        if (et_search.getText().toString().length() > 0){
            et_search.setText("");
        }
        else {
            AppUtils.hideWithAnimation(getActivity(), ll_search);
            hideKeyboard();
        }
    }

    /**
     * Shows the no-data panel, reports the error, and then shows whatever movies are stored.
     */
    @Override
    public void onError(String errorMsg, int requestCode, AdRequest2 aRequest) {
        loading = false;
        progressDialog.cancel();
        ll_no_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        utils.sendErrorReport(app.getAppId(), errorMsg, "OnError", aRequest);
        swipeRefreshLayout.setRefreshing(false);
        showCachedMovies();
    }

    /**
     * Opens the search bar only when it is hidden, then focuses the box.
     */
    @Override
    public void perform() {
        if (ll_search.getVisibility() == View.GONE){
            AppUtils.showWithAnimation(getActivity(), ll_search);
            showKeyboard();
            et_search.requestFocus();
        }

    }

    /**
     * Handles every fetch reply. Each case first clears loading, closes the dialog and shows the
     * list, then branches by the request code given when the task was created.
     */
    @Override
    public void onProcessFinish(String output, int requestCode, AdRequest2 aRequest) {
        loading = false;
        progressDialog.cancel();
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setRefreshing(false);
        switch (requestCode) {
            case 1:
                // The server signals an empty result with this quoted string instead of an array;
                // leaving loading true stops further page requests.
                if (output.equals("\"No Record Found\"")) {
                    loading = true;
                } else {
                    movies = new ArrayList<>();
                    try {
                        responseArray = new JSONArray(output);
                        // Stores the sync time and clears the stored movies before writing the new
                        // first page, so the cache holds only this reply.
                        database.insertSyncDate(2, formattedDate);
                        database.deleteOldMovies();
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentObject = responseArray.getJSONObject(i);
                            if (currentObject != null) {
                                Movie m = MovieParser.parse(currentObject);
                                movies.add(m);
                                // Updates the row for this id and inserts it only when the update
                                // reports 0 changed rows, so a repeated id is not stored twice.
                                if (database.updateOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt) == 0){
                                    database.insertOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt);
                                }
                                offset += 1;
                            }
                        }
                        // The list on screen is rebuilt from the database, and offset is set to
                        // its row count.
                        showCachedMovies();
                    } catch (Exception e) {
                        ll_no_data.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        utils.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:", aRequest);
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                if (output.equals("\"No Record Found\"")) {
                    loading = true;
                } else {
                    try {
                        responseArray = new JSONArray(output);
                        lastId = 0;
                        // Example: with 50 stored movies, lastId becomes the id at index 30, the
                        // 31st row; with 30 or fewer it stays 0.
                        if (database.getOldMovies().size() > 30) {
                            try {
                                lastId = database.getOldMovies().get(30).getId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        database.trimOldMovies(30);
                        database.insertSyncDate(2, formattedDate);
                        movies = new ArrayList<>();
                        // Stays true unless lastId is met in this reply.
                        boolean isNewFound = true;
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentObject = responseArray.getJSONObject(i);
                            if (currentObject != null) {
                                Movie m = MovieParser.parse(currentObject);
                                // Movies are copied until lastId is reached, since from there on
                                // the stored list already holds them.
                                if (m.id != lastId) {
                                    movies.add(m);
                                    if (database.updateOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt) == 0){
                                        database.insertOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt);
                                    }
                                    offset += 1;
                                } else {
                                    isNewFound = false;
                                    break;
                                }
                            }
                        }
                        // the last known movie was not reached, so more new movies are fetched
                        if (isNewFound && lastId != 0) {
                            if (utils.isNetworkConnected()) {
                                if (utils.isVpnConnected()) {
                                    utils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
                                } else {
                                    // Request code 4 asks for 10 more movies starting at position
                                    // 40, just after the 40 checked here.
                                    MovieFetchTask2 movieFetchTask = new MovieFetchTask2(Constant.GetAppPackage(context), app.getAppId(), "10", "40", 4);
                                    movieFetchTask.listener = this;
                                    movieFetchTask.execute();
                                }
                            } else {
                                showCachedMovies();
                            }
                        } else {
                            // Shown directly when lastId was reached or when there was no lastId
                            // to search for.
                            showCachedMovies();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.LOAD_MATCH_DATA_METHOD:", aRequest);
                    }
                }
                break;
            case 2:
                if (output.equals("\"No Record Found\"")) {
                    // End of data: the footer goes away and loading stays true so scrolling asks
                    // for no more pages.
                    adapter.removeLoadingFooter();
                    loading = true;
                } else {
                    try {
                        responseArray = new JSONArray(output);
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentObject = responseArray.getJSONObject(i);
                            if (currentObject != null) {
                                Movie m = MovieParser.parse(currentObject);
                                // Appends to movies, which the current adapter was built from, and
                                // then notifies the adapter instead of rebuilding it.
                                movies.add(m);
                                if (database.updateOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt) == 0){
                                    database.insertOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt);
                                }
                                offset += 1;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                        utils.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.LOAD_MORE_DATA_METHOD:", aRequest);
                    }
                }
                break;
            case 4:
                // No more movies past the 40 checked: the stored list is shown as after a reply
                // with movies, since no list may exist yet on a first load.
                if (output.equals("\"No Record Found\"")) {
                    showCachedMovies();
                } else {
                    try {
                        responseArray = new JSONArray(output);
                        for (int i = 0; i < responseArray.length(); i++) {
                            currentObject = responseArray.getJSONObject(i);
                            if (currentObject != null) {
                                Movie m = MovieParser.parse(currentObject);
                                // Stops at the first movie already known from before the sync.
                                if (m.id == lastId) {
                                    break;
                                }
                                movies.add(m);
                                if (database.updateOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt) == 0){
                                    database.insertOldMovie(m.id, m.name, m.image, m.description, m.language,m.category, m.year, m.duration, m.rating, m.videoUrl, m.videoId, m.views, m.likes, m.director, m.cast,m.genre, m.status, m.type, m.createdAt, m.updatedAt);
                                }
                            }
                        }
                        // offset is not advanced in this case; showCachedMovies sets it from the
                        // stored count.
                        showCachedMovies();
                    } catch (Exception e) {
                        utils.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:", aRequest);
                    }
                }
                break;
        }
    }
}
