/*
 * Shows a paged list of movies in a RecyclerView, filled from the local database when it holds
 * rows and otherwise from the server through SyncTask, with this fragment as the result listener.
 * Request code 1 is a full reload from offset 0 that rewrites the database and rebuilds the
 * adapter; request code 2 appends the page starting at loadedCount. The scroll listener, the swipe
 * refresh and the two result callbacks coordinate through loadedCount, isLoading and isSearching.
 * Setup runs once the view exists and the fragment has been menu-visible. Because movies is
 * non-null afterwards, setMenuVisibility does not repeat it.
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
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.MovieCalendarCustomAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.callback.action.Performable;
import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.core.common.model.MovieParser;
import app.shared.core.task.SyncTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarMoviesFragment extends Fragment implements SyncTask.Listener,Performable {
    public static String screenTitle = "Movies Calendar";
    View rootView;
    Context context;
    MyApplication app;
    private AppUtils appUtils;
    private DatabaseHelper movieDb;
    private ProgressDialog progressDialog;
    private JSONObject currentItem;
    private JSONArray results;
    private LinearLayoutManager layoutManager;
    MoviesTabActivity tabActivity;
    MovieCalendarCustomAdapter adapter;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.swipe_refresh_calendar_movies)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_calendar_movie)
    RecyclerView recyclerView;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    View focusedView;
    InputMethodManager inputMethodManager;
    private ArrayList<Movie> movies;
    /**
     * Offset sent as the start of the next page. Each parsed server item adds one even if the
     * database rejects it, so the offset tracks the server's position rather than the list size.
     */
    private int loadedCount = 0;
    private Calendar calendar;
    /**
     * Taken once in initViews; the same formatted text is stored as the sync date on every full
     * reload.
     */
    private Date date;
    private DateFormat dateFormat;
    private String formattedDate;
    /**
     * Blocks overlapping requests. A "No Record Found" reply stops further paging by removing the
     * scroll listener, which a full reload sets up again.
     */
    boolean isLoading = false;
    /**
     * True while the search field has text; scroll paging is paused then.
     */
    boolean isSearching = false;
    /**
     * Extra positions beyond the last visible one that still count as reaching the end of the
     * list.
     */
    int loadMoreThreshold = 1;
    /**
     * Set by setMenuVisibility; onCreateView only starts setup when this is already true.
     */
    boolean isVisibleToUser = false;
    public CalendarMoviesFragment() {
        // Required empty public constructor
    }

    public static CalendarMoviesFragment newInstance() {
        return new CalendarMoviesFragment();
    }

    /**
     * Must run after ButterKnife has bound the views, since it configures recyclerView. The
     * progress dialog shown here is closed by loadFromDatabase, by either result callback, or by
     * the offline and VPN branches of fetchFromServer.
     */
    private void initViews() {
        app = (MyApplication) this.getActivity().getApplication();
        this.context = getActivity();
        appUtils = new AppUtils(getActivity());
        movieDb = new DatabaseHelper(getActivity());

        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        calendar = Calendar.getInstance();
        date = calendar.getTime();
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        formattedDate = dateFormat.format(date);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        movies = new ArrayList<>();
    }

    private void initialize() {
        initViews();
        loadMovies();
    }

    /**
     * Any exception from reading or fetching is only printed, but the refresh listener is still
     * installed. A swipe while a request is in flight just stops the spinner and sends nothing.
     */
    private void loadMovies() {
        try {
            if (movieDb.getSavedMovies().size() > 0) {
                loadFromDatabase();
            } else {
                fetchFromServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadedCount =0;
                if (!isLoading) {
                    fetchFromServer();
                } else
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Cancels the dialog directly, because no request is made. Setting loadedCount to the saved
     * row count makes the first load-more ask for the page after those rows.
     */
    private void loadFromDatabase() {
        progressDialog.cancel();
        try {
            movies = movieDb.getSavedMovies();
            setupAdapter();
            loadedCount = movies.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the current movies list. It also installs a fresh scroll listener,
     * which restores paging after a "No Record Found" reply removed it.
     */
    private void setupAdapter() {

        adapter = new MovieCalendarCustomAdapter(getActivity(),movies, false,true);
        recyclerView.setAdapter(adapter);

        // This is the LinearLayoutManager set in initViews; the scroll callback and the load-more
        // branch of onResult read it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // Load the next page when the end of the list is reached
                if ((!isLoading) && (!isSearching)) {
                    // Positions are zero-based. With 20 items and position 19 visible, 20 <= 19 +
                    // 1 holds, so the next page is requested.
                    if (totalItemCount <= lastVisibleItemPosition + loadMoreThreshold) {
                        loadMoreFromServer();
                    }
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The filter gets lower-cased text; how it matches is up to the adapter.
                adapter.getFilter().filter(charSequence.toString().toLowerCase());

                // Non-empty text pauses paging and hides the footer; clearing the text resumes
                // both.
                if (charSequence.length() > 0) {
                    isSearching = true;
                    adapter.hideLoadMore();
                } else {
                    isSearching = false;
                    adapter.showLoadMore();
                }



            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Full reload from offset 0. Offline or on a VPN, it stops the spinner and closes the dialog,
     * because no result callback will arrive.
     */
    private void fetchFromServer() {
        // The list is shown again before the network check, so an earlier failure's no-data view
        // goes away even if this attempt stops early.
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        if (appUtils.isNetworkConnected()) {
            if (!appUtils.isVpnConnected()) {
                if (!appUtils.isVpnConnected()) {
                    // Starting from 0 together with request code 1 sends the reply to the
                    // full-reload branch of onResult, which clears the list first.
                    loadedCount = 0;
                    isLoading = true;
                    SyncTask task = new SyncTask(Constant.GetAppPackage(context), app.getAppId(),
                            Integer.toString(Constant.PAGE_SIZE), Integer.toString(loadedCount), 1);
                    // Set before execute so the reply reaches onResult or onFailure on this
                    // fragment.
                    task.listener = this;
                    task.execute();
                } else {
                    appUtils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
                progressDialog.dismiss();
                appUtils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
            }
        } else {
            swipeRefreshLayout.setRefreshing(false);
            progressDialog.dismiss();
            appUtils.showSnackbar(frameLayout, getString(R.string.no_internet));
        }
    }

    /**
     * Requests PAGE_SIZE items from loadedCount with request code 2. Offline, it clears isLoading
     * and hides the footer. In the VPN branches isLoading is never set, so a later scroll can call
     * this again.
     */
    private void loadMoreFromServer() {
        if (appUtils.isNetworkConnected()) {
            if (!appUtils.isVpnConnected()) {
                if (!appUtils.isVpnConnected()) {
                    isLoading = true;
                    SyncTask task = new SyncTask(Constant.GetAppPackage(context), app.getAppId(),
                            Integer.toString(Constant.PAGE_SIZE), Integer.toString(loadedCount), 2);
                    task.listener = this;
                    task.execute();

                }  else {
                    appUtils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
                }
            } else {
                appUtils.showSnackbar(frameLayout, getResources().getString(R.string.vpn_detected));
            }
        } else {
            isLoading = false;
            adapter.hideLoadMore();
            appUtils.showSnackbar(frameLayout, getString(R.string.no_internet));
        }
    }
    /**
     * The keyboard is closed through the focused view's window token; with no focused view nothing
     * happens.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

        }
    }

    /**
     * The forced toggle runs only when some view has focus.
     */
    public void showKeyboard() {

        focusedView = getActivity().getCurrentFocus();
        if (focusedView != null) {

            inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    /**
     * The first tap empties the field, and the TextWatcher then resets the filter and paging. A
     * tap on an already empty field hides the search bar and the keyboard.
     */
    @OnClick(R.id.iv_search_cancel)
    public void clearSearch() {
        if (et_search.getText().toString().length() > 0) {
            et_search.setText("");

        } else {
            AppUtils.hideWithAnimation(getActivity(), ll_search);
            hideKeyboard();
        }
    }

    /**
     * Reopens the dialog itself, because fetchFromServer only dismisses it.
     */
    @OnClick(R.id.btn_retry)
    public void setRetry() {
        progressDialog.show();
        fetchFromServer();
    }
    /**
     * Reveals the search bar only while it is hidden, then opens the keyboard and focuses the
     * field.
     */
    @Override
    public void perform() {
        if (ll_search.getVisibility() == View.GONE) {
            AppUtils.showWithAnimation(getActivity(), ll_search);
            showKeyboard();
            et_search.requestFocus();;
        }
    }
    /**
     * Only a failed full reload swaps the list for the no-data view with its retry button. A
     * failed page load keeps the shown list, and in both cases the error is reported.
     */
    @Override
    public void onFailure(String errorMessage, int requestCode, AdRequest2 adRequest2) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        isLoading = false;
        if (requestCode == 1) {
            ll_no_data.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
        appUtils.sendErrorReport(app.getAppId(),errorMessage,"OnFailure",adRequest2);
    }

    @Override
    public void onResult(String serverData, int requestCode, AdRequest2 adRequest2) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        // Cleared before the switch, so swipe refresh works again after any reply.
        isLoading = false;
        ll_no_data.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        switch (requestCode) {
            case 1:
                try {
                    // Empties the list before a full reload; if clearing throws, a new list
                    // replaces it.
                    movies.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                    movies = new ArrayList<>();
                }
                // The server marks an empty result with this quoted JSON string. Scroll paging then
                // stops; swipe refresh still reloads.
                if (serverData.equals("\"No Record Found\"")) {
                    recyclerView.setOnScrollListener(null);
                } else {
                    try {
                        results = new JSONArray(serverData);

                        // Reached only after the reply parses as a JSON array, so a reply that
                        // isn't an array leaves the saved rows untouched.
                        movieDb.insertSyncDate(1, formattedDate);
                        movieDb.clearMovies();
                        for (int i = 0; i < results.length(); i++) {
                            currentItem = results.getJSONObject(i);
                            if (currentItem != null) {
                                /*
                                 * This method parses the json object into a Movie object
                                 */
                                Movie movie = MovieParser.parse(currentItem);
                                // Only rows the database accepts (returns 1) are shown. For
                                // example, 20 items with 2 rejected show 18, while loadedCount
                                // still moves on to 20.
                                if (movieDb.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                                loadedCount++;
                            }
                        }
                        // Rebuilding the adapter also reinstalls the scroll listener and the
                        // search watcher.
                        setupAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a parse or insert error the no-data view replaces the list, and the
                        // error is sent with the request details.
                        ll_no_data.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        appUtils.sendErrorReport(app.getAppId(),e.toString(),"OnResultReceive -> case Constant.LOAD_FROM_SERVER_METHOD:",adRequest2);
                    }
                }
                break;

            case 2:

                // End of the data: the footer is hidden, and the scroll listener is removed so no
                // further pages are requested until a full reload sets it up again.
                if (serverData.equals("\"No Record Found\"")) {
                    recyclerView.setOnScrollListener(null);
                    adapter.hideLoadMore(); }
                else {
                    try {
                        // New items go onto the same movies list the adapter was built with, and
                        // the adapter is then notified.
                        results = new JSONArray(serverData);
                        for (int i = 0; i < results.length(); i++) {
                            currentItem = results.getJSONObject(i);
                            if (currentItem != null) {
                                /*
                                 * This method parses the json object into a Movie object
                                 */
                                Movie movie = MovieParser.parse(currentItem);
                                if (movieDb.insertMovie(movie) == 1) {
                                    movies.add(movie);
                                }
                                loadedCount++;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        layoutManager.findFirstVisibleItemPosition();
                        adapter.notifyDataSetChanged();
                        isLoading = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        appUtils.sendErrorReport(app.getAppId(),e.toString(),"OnResultReceive -> case Constant.LOAD_MORE_DATA_METHOD:",adRequest2);
                        isLoading = false;
                    }
                }
                break;
        }
    }

    /**
     * The cast requires the host to be MoviesTabActivity. This fragment is stored as the host's
     * calendarCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        tabActivity = (MoviesTabActivity) activity;
        tabActivity.calendarCallback = this;
    }

    /**
     * Keeping rootView means a later call returns the same view without binding or initializing
     * again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_calendar_movies, container, false);
            ButterKnife.bind(this, rootView);
            if (isVisibleToUser) {
                initialize();
            }
        }
        return rootView;
    }

    /**
     * Covers the case where the view already exists before the fragment becomes visible. A null
     * movies list means setup has not run yet.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            isVisibleToUser = true;
            if (rootView != null && movies == null) {
                initialize();
            }
        }
    }



}
