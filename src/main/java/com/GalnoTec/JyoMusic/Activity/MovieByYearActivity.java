/*
 * Lets the user pick a year from a filterable grid and then lists the movies released in it.
 * onProgress takes a year, swaps the search panel for the movie panel and starts loadMovies.
 * Online, a MovieListTask fetches that year's movies, and onProcessFinish parses them, saves each
 * one to the database and shows the list. Offline, the movies are read back from that database.
 * ll_main and ll_search are kept in opposite visibility, and back navigation returns from the
 * movie panel to the year grid before it leaves the activity.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.YearListAdapter;
import com.GalnoTec.JyoMusic.Adapter.MovieListAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.display.DisplayHelper;

import ads.callback.ProgressListener;
import ads.prefs.DatabaseHelper;
import app.sync.MovieListTask;
import app.core.common.model.MovieParser;
import app.core.data.model.Movie;
import app.core.common.model.AdRequest2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MovieByYearActivity extends BaseActivity implements ProgressListener,MovieListTask.MovieTaskListener
{

    /**
     * minYear itself is excluded, so the last year in the grid is 1930.
     */
    int selectedYear,minYear=1929;
    InputMethodManager inputMethodManager;
    View currentFocus;
    MovieListAdapter movieListAdapter;
    ArrayList<Integer> years;
    YearListAdapter yearAdapter;
    DatabaseHelper dbHelper;
    Context context;
    ProgressDialog progressDialog;
    ArrayList<Movie> movies;
    @BindView(R.id.rv_year)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_movie_list)
    LinearLayout ll_movie_list;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.lv_year_movie_list)
    ListView listView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.tv_header_name)
    TextView tv_header;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_movie_by_year)
    LinearLayout linearLayout;
    AppUtils appHelper;
    MyApplication app;
    JSONObject currentMovie;
    JSONArray moviesJson;
    /**
     * Taken from appHelper's current year; it becomes the first and largest entry of the grid.
     */
    int startYear;


    /**
     * Starts with the search panel showing and the movie panel hidden. populateYears must run
     * after this because it reads startYear.
     */
    private void initViews() {
        app=(MyApplication)getApplication();
        context=this;
        appHelper=new AppUtils(this);
        dbHelper=new DatabaseHelper(this);
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        et_search.setHint(getResources().getString(R.string.year_hint));

        startYear=appHelper.getCurrentYear();
        progressDialog = new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
    }

    private void populateYears() {
        years=new ArrayList<>();
        // Years run downward from startYear, so the newest comes first. A startYear of N gives N −
        // 1929 entries.
        for(int y=startYear;y>minYear;y--)
        {
            years.add(y);
        }
        setupYearGrid();
    }

    private void showMovieList() {
        movieListAdapter=new MovieListAdapter(movies,this);
        listView.setAdapter(movieListAdapter);
    }

    private void setupYearGrid() {

         DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
         DisplayHelper displayHelper = new DisplayHelper();
         displayHelper.setDisplayMetrics(displayMetrics);

        // The column count comes from DisplayHelper using the screen's display metrics.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(),displayHelper.getSpanCount(this));

        recyclerView.setLayoutManager(gridLayoutManager);
        yearAdapter = new YearListAdapter(this,years);
        recyclerView.setAdapter(yearAdapter);
        // The adapter's listener is this activity, whose ProgressListener method onProgress
        // switches to the movie list.
        yearAdapter.listener = this;
        // A phone input type brings up a numeric keypad, which suits typing a year.
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
               // Each keystroke re-filters the year list through the adapter's filter, using the
               // trimmed, lowercased text.
               yearAdapter.getFilter().filter(s.toString().toLowerCase().trim());
            }
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    /**
     * Expects the progress dialog to be already showing, as onProgress shows it. Each path that
     * starts no task dismisses it here.
     */
    private void loadMovies() {
       listView.setVisibility(View.VISIBLE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_data.setVisibility(View.GONE);
        if (appHelper.isNetworkConnected()) {
           if(appHelper.isVpnConnected())
           {
               appHelper.showSnackbar(linearLayout,getResources().getString(R.string.vpn_detected));
               progressDialog.dismiss();
               return;
           }
            // Sends the start and end of selectedYear from appHelper, with taskPerform 0. The
            // reply arrives in onProcessFinish or onProcessError.
            MovieListTask task=new MovieListTask(Constant.GetAppPackage(context),app.getAppId(),"100","0",appHelper.getYearStart(selectedYear),appHelper.getYearEnd(selectedYear),0);
            task.listener = this;
            task.execute();
        }
        else {
            progressDialog.dismiss();
            // Offline data are the rows saved by an earlier onProcessFinish for this year. An
            // empty result shows the no-record panel instead of the list.
            movies=dbHelper.getMoviesByYear(selectedYear);
            if(movies.size()>0)
                showMovieList();
            else
            {
                listView.setAdapter(null);
                listView.setVisibility(View.GONE);
                ll_no_record.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onProgress(int year)
    {
        // selectedYear must be set before loadMovies, which reads it for both the server range and
        // the offline query.
        selectedYear=year;
        ll_main.setVisibility(View.VISIBLE);
        ll_search.setVisibility(View.GONE);
        tv_header.setText(Integer.toString(year)+getResources().getString(R.string.s_movie_list));
        showMovieLayout();
        progressDialog.show();
        loadMovies();
    }



    @Override
    public void onProcessFinish(String output, int taskPerform,AdRequest2 adRequest2)
    {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A no-record reply is detected by a case-sensitive substring test before any parsing.
        if (output.contains("No Record Found"))
        {
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            ll_no_record.setVisibility(View.VISIBLE);
        }
        else
        {
            try
            {

                // A reply that is not a JSON array throws here and falls into the catch, which
                // shows the no-data panel instead of the list.
                moviesJson=new JSONArray(output);
                movies=new ArrayList<>();

                for(int k=0;k<moviesJson.length();k++)
                {
                    currentMovie=moviesJson.getJSONObject(k);
                    if(currentMovie!=null) {
                        Movie movie = MovieParser.parse(currentMovie);
                        movies.add(movie);
                        // Saving each movie here is what gives the offline path in loadMovies data
                        // for this year.
                        dbHelper.insertMovie(movie.movieId,movie.movieImage,movie.movieName,movie.releaseYear,movie.language, movie.releaseDate,movie.genre,movie.director,movie.musicDirector, movie.producer,movie.starCast,movie.description,movie.rating, movie.duration,movie.songCount,movie.albumUrl,movie.trailerUrl, movie.status,movie.entryDate,movie.updateDate);
                    }
                }
                showMovieList();

            } catch (Exception e)
            {
                progressDialog.dismiss();
                ll_no_data.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                appHelper.sendErrorReport(app.getAppId(),e.toString(),"OnProcessFinish -> case Constant.LOAD_FROM_SERVER_METHOD:",adRequest2);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProcessError(String errorText, int taskPerform,AdRequest2 adRequest2)
    {
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        appHelper.sendErrorReport(app.getAppId(),errorText,"OnErrorCome",adRequest2);
    }

    @OnClick(R.id.iv_search_cancel)
    public void iv_search_cancel() {
        // Setting the text fires onTextChanged, so the year list is re-filtered with an empty
        // string.
        et_search.setText("");
    }

    @OnClick(R.id.iv_close_movie_list)
    public void okay_press()
    {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A visible ll_main means the movie panel is open. The first back press then returns to
        // the year grid, and only a second one leaves the activity.
        if(ll_main.getVisibility()==View.GONE)
            super.onBackPressed();
        else
        {
            ll_main.setVisibility(View.GONE);
            ll_search.setVisibility(View.VISIBLE);
            showYearGrid();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_by_year);
        ButterKnife.bind(this);
        initViews();
        populateYears();
    }

    public void showMovieLayout() {
        recyclerView.setVisibility(View.GONE);
        ll_movie_list.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_back_home)
    public void setIvBack() {
        // Does the same as the in-list branch of onBackPressed, but never leaves the activity.
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showYearGrid();
    }

    @OnClick(R.id.iv_back_search)
    public void setIvSearchBack() {
        onBackPressed();
    }

    @OnClick(R.id.bt_retry)
    public void setRetry() {
        // Repeats the load for the same selectedYear.
        loadMovies();
    }

    @OnClick(R.id.iv_search)
    public void setSearchLayout() {
        ll_main.setVisibility(View.GONE);
        ll_search.setVisibility(View.VISIBLE);
        showYearGrid();
        // The search field takes focus first, so showKeyboard has a focused view to act on.
        et_search.requestFocus();
        showKeyboard();
    }

    public void showYearGrid() {
        recyclerView.setVisibility(View.VISIBLE);
        ll_movie_list.setVisibility(View.GONE);
    }

    public void showKeyboard() {
        currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            // It runs only when some view holds focus.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
