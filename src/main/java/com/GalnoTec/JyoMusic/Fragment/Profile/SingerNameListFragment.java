/*
 * Shows an indexed list of singer names that is paged in from the server and kept in a local
 * database table. On first view it either lists the stored singers, when a saved flag says paging
 * finished and the table has rows, or requests the first page. Scrolling to the bottom requests
 * further pages from pageOffset, and pull-to-refresh starts again at zero. onResponse handles code
 * 33 by replacing the stored singers and code 44 by appending to them, then rebuilds the adapter
 * from the table. The isLoading flag, shared by the scroll listener and the callbacks, stops page
 * requests from overlapping.
 */
package com.GalnoTec.JyoMusic.Fragment.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Activity.SingerProfileActivity;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.SingerRecyclerAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.PinHeader.IndexLayoutManager;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.common.model.SingerModel;
import ads.callback.MessageListener;
import app.core.common.task.SingerFetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for singer fetch replies, told apart by request code, and for row taps from the adapter.
 */
public class SingerNameListFragment extends Fragment implements SingerFetchTask.Listener, MessageListener {


    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.frameLayout_name_list_fragment)
    FrameLayout frameLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.index_layout)
    IndexLayoutManager indexLayoutManager;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    @BindView(R.id.ll_no_internet)
    LinearLayout ll_no_internet;
    MyApplication application;
    AppUtils networkHelper;
    Context context;
    /**
     * Raised while a page request is pending, after the final page and after an error; the scroll
     * listener requests more only when it is false.
     */
    boolean isLoading = false;
    /**
     * Count of singers stored so far, sent as the next page's offset; a first page of 15 singers
     * leaves it at 15.
     */
    int pageOffset = 0;
    public static String singerType = "Singer";
    ProgressDialog progressDialog;

    View rootView;
    /**
     * Table of fetched singers; every adapter rebuild reads its contents.
     */
    DatabaseHelper singerStore;
    JSONObject currentSingerJson;
    JSONArray singerArray;
    SingerRecyclerAdapter singerAdapter;
    ArrayList<SingerModel> singers;
    LinearLayoutManager layoutManager;


    public SingerNameListFragment() {

    }

    public static SingerNameListFragment newInstance() {
        return new SingerNameListFragment();
    }

    /**
     * Reads swipeRefreshLayout, so it runs only after binding. It shows the progress dialog, which
     * loadData or the next reply dismisses.
     */
    private void initState() {
        application = (MyApplication) getActivity().getApplication();
        context = getActivity();
        networkHelper = new AppUtils(getActivity());
        singerStore = new DatabaseHelper(getActivity());
        progressDialog = new ProgressDialog(getActivity(),
                R.style.MyTheme);
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setCancelable(true);
        progressDialog.show();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkHelper.isNetworkConnected()){
                    if (networkHelper.isVpnConnected()){
                        networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
                    }else {
                        // A refresh repeats the code 33 request from offset 0; its reply empties
                        // the table before storing the first page.
                        pageOffset = 0;
                        isLoading = true;
                        new SingerFetchTask(Constant.GetAppPackage(context), application.getAppId(),
                                Constant.AllProfileSingerNameByType(), Integer.toString(pageOffset), 33, SingerNameListFragment.this).execute();
                        // Resetting the loaded flag makes the next launch fetch again instead of
                        // listing the table.
                        PreferenceHelper.setSingerListLoaded(getActivity(), false);
                    }

                }else {
                    // Without network, only the refresh spinner stops and the current list stays.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * initState must run first, since loadData relies on the helpers and dialog it creates.
     */
    private void setup() {
        initState();
        loadData();
    }

    private void loadData() {
        // The table is trusted only when a previous next-page request came back empty and rows
        // remain.
        if (PreferenceHelper.isSingerListLoaded(getActivity()) && singerStore.getAllSingers().size() > 0) {

            progressDialog.dismiss();
            // With 40 singers stored, the next scroll requests from offset 40.
            pageOffset = singerStore.getAllSingers().size();

            setupRecyclerView();

        } else if (networkHelper.isNetworkConnected()) {
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                // First-page request; pageOffset is still 0, since setup runs once per instance
                // behind the rootView check.
                new SingerFetchTask(Constant.GetAppPackage(context), application.getAppId(),
                        Constant.AllProfileSingerNameByType(), Integer.toString(pageOffset), 33, this).execute();
                isLoading = true;
            }


        } else {
            // No network and no usable table: the no-internet panel, with its retry button,
            // replaces the list, and a snackbar also reports the lost connection.
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            networkHelper.showSnackbar(frameLayout, getResources().getString(R.string.no_internet));

        }
    }

    /**
     * Reached from the scroll listener, which has already raised isLoading.
     */
    private void loadMore() {
        if (networkHelper.isNetworkConnected()) {
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                isLoading = true;
                new SingerFetchTask(Constant.GetAppPackage(context), application.getAppId(),
                        Constant.AllProfileSingerNameByType(), Integer.toString(pageOffset), 44, this).execute();
            }

        } else {
            // Lowering the flag lets a later scroll retry once the network returns.
            isLoading = false;
        }
    }

    /**
     * Creates a fresh layout manager, adapter and scroll listener from the stored singers each
     * call, so the list starts at the top unless the caller scrolls back.
     */
    private void setupRecyclerView() {
        singers = singerStore.getAllSingers();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        singerAdapter = new SingerRecyclerAdapter(getActivity()
                , singers);
        recyclerView.setAdapter(singerAdapter);
        singerAdapter.listener = this;

        indexLayoutManager.attachRecyclerView(recyclerView);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // With 15 items and the last visible position at 14, 15 <= 15 holds and loadMore
                // runs.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the end of the list is reached
                if (!isLoading && totalItemCount <= lastVisibleItem + 1){
                    // Raised before loadMore so further scroll events cannot start another request
                    // meanwhile.
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    /**
     * Bound to both retry buttons. Restores the list view and repeats the code 33 request from
     * offset 0, since that reply replaces the table.
     */
    @OnClick({R.id.btn_retry, R.id.btn_retry_internet})
    public void setRetry() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        if (networkHelper.isNetworkConnected()) {
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                progressDialog.show();
                pageOffset = 0;
                new SingerFetchTask(Constant.GetAppPackage(context), application.getAppId(),
                        Constant.AllProfileSingerNameByType(), Integer.toString(pageOffset), 33, this).execute();
                isLoading = true;
            }


        } else {
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }
    }


    @Override
    public void onError(String error, int requestCode,AdRequest2 call) {
        // The dialog and spinner stop and the no-data panel with its retry button is shown; the
        // error is reported with the request that failed.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        ll_no_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        // Blocks further page requests from scrolling until a later reply lowers the flag.
        isLoading = true;
        networkHelper.sendErrorReport(application.getAppId(), error, "OnErrorThrow", call);
    }

    @Override
    public void onMessage(String singerName) {
        Intent intent = new Intent(getContext(), SingerProfileActivity.class);
        intent.putExtra("Singer_name", singerName);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated, bound and loaded only once; a later onCreateView returns the kept
        // rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_name_list, container, false);

            // setup uses the bound views, so binding comes first.
            ButterKnife.bind(this,rootView);

            setup();

        }

        return rootView;
    }

    @Override
    public void onResponse(String response, int requestCode, AdRequest2 call) {
        // Every reply, whatever its code, stops the spinner and dialog and brings the list back
        // into view.
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);

        // Lowered so scrolling can request more, unless a branch below raises it again.
        isLoading = false;


        if (requestCode == 33) {

            try {

                // An empty array marks no rows; the flag stays raised, so scrolling stops
                // requesting.
                if (response.equals("[]\n")) {
                    isLoading = true;
                    return;
                }

                singerArray = new JSONArray(response);

                // Code 33 carries a first page, so existing rows are removed before the new ones
                // are inserted.
                singerStore.clearSingers();

                for (int i = 0; i < singerArray.length(); i++) {

                    currentSingerJson = singerArray.getJSONObject(i);

                    if (currentSingerJson != null) {
                        SingerModel singer = new SingerModel();
                        // fromHtml converts markup and entities to plain text; missing keys yield
                        // an empty string or 0.
                        singer.fullName = Html
                                .fromHtml(currentSingerJson.optString("SingerName"))
                                .toString();
                        singer.dateOfBirth = currentSingerJson.optString("DateOfBirth");
                        singer.singerID = currentSingerJson.optInt("SingerID");
                        singerStore.insertSinger(singer);
                        // Each stored singer moves the offset forward, so the next page begins
                        // after it.
                        pageOffset = pageOffset+1;
                    }
                }

                setupRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
                // A first page that fails to parse leaves nothing to list, so the no-data panel is
                // shown instead.
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                networkHelper.sendErrorReport(application.getAppId(), e.toString(), "OnSingerProfileResultCome -> Constant.LOAD_FROM_SERVER_SINGER",call);
            }


        }

        if (requestCode == 44) {

            try {

                if (response.equals("[]\n")) {
                    // An empty next page means every singer is stored, so later launches list the
                    // table without fetching.
                    PreferenceHelper.setSingerListLoaded(getActivity(), true);
                    isLoading = true;
                    return;
                }

                singerArray = new JSONArray(response);

                for (int i = 0; i < singerArray.length(); i++) {


                    currentSingerJson = singerArray.getJSONObject(i);

                    if (currentSingerJson != null) {
                        SingerModel singer = new SingerModel();
                        singer.fullName = Html
                                .fromHtml(currentSingerJson.optString("SingerName"))
                                .toString();
                        singer.dateOfBirth = currentSingerJson.optString("DateOfBirth");
                        singer.singerID = currentSingerJson.optInt("SingerID");
                        singerStore.insertSinger(singer);
                        singers.add(singer);
                        pageOffset = pageOffset+1;
                    }
                }

                // Keeps the first visible position, since setupRecyclerView installs a new layout
                // manager that starts at the top.
                int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                setupRecyclerView();

                // Puts the user back at the row they were viewing before the rebuild.
                recyclerView.scrollToPosition(lastVisibleItemPosition);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed next page is only reported; the rows already listed remain.
                networkHelper.sendErrorReport(application.getAppId(), e.toString(), "OnSingerProfileResultCome -> Constant.LOAD_MORE_DATA_SINGER",call);
            }
        }

    }


}
