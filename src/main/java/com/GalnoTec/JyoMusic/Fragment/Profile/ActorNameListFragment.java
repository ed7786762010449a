/*
 * Shows a scrollable, indexed list of actor names that is paged in from the server and cached in a
 * local database table. On first view it lists the cached actors if a stored flag says every page
 * was fetched; otherwise it requests the first page. Scrolling to the end requests the next page
 * from pageOffset, and pull-to-refresh starts over at zero. Replies reach onResponse, where code
 * 11 replaces the stored actors and code 22 appends to them, and each reply rebuilds the adapter
 * from the database. The isLoading flag, shared by the scroll listener and the callbacks, keeps
 * page requests from overlapping.
 */
package com.GalnoTec.JyoMusic.Fragment.Profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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

import com.GalnoTec.JyoMusic.Activity.ActorProfileActivity;
import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.ActorRecyclerAdapter;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.PinHeader.IndexLayoutManager;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Actor;
import app.core.common.model.AdRequest2;
import ads.callback.MessageListener;
import app.core.common.task.ActorFetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as the fetch task's listener, which receives replies by request code, and as the
 * adapter's MessageListener for row taps.
 */
public class ActorNameListFragment extends Fragment implements ActorFetchTask.Listener, MessageListener {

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
    public static String actorType = "Actor";

    /**
     * True while a page request is outstanding, and also after the last page or an error; the
     * scroll listener asks for more only while it is false.
     */
    boolean isLoading = false;
    /**
     * Number of actors stored so far, sent as the server offset for the next page; after a first
     * page of 20 actors it is 20, so the next request asks from offset 20.
     */
    int pageOffset = 0;
    ProgressDialog progressDialog;
    Context context;

    View rootView;
    /**
     * Local table of fetched actors; setupRecyclerView builds the adapter from its contents.
     */
    DatabaseHelper actorStore;
    JSONObject currentActorJson;
    JSONArray actorArray;
    ActorRecyclerAdapter actorAdapter;
    ArrayList<Actor> actors;
    LinearLayoutManager layoutManager;


    public ActorNameListFragment() {
    }

    public static ActorNameListFragment newInstance(){
        return new ActorNameListFragment();
    }


    /**
     * Must run after ButterKnife binding, since it reads swipeRefreshLayout. The progress dialog
     * shows at once, and loadData or a later reply dismisses it.
     */
    private void initialize(){
        application = (MyApplication) getActivity().getApplication();
        context = getActivity();
        networkHelper = new AppUtils(context);
        actorStore = new DatabaseHelper(context);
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
                        // A refresh restarts at offset 0 with code 11, so its reply clears the
                        // table before storing the first page.
                        pageOffset = 0;
                        isLoading = true;
                        new ActorFetchTask(Constant.GetAppPackage(context), application.getAppId()
                                , Constant.AllProfileActorNameByType(), Integer.toString(pageOffset), 11,ActorNameListFragment.this).execute();
                        // Clearing the loaded flag makes the next launch fetch from the server
                        // instead of listing the cache.
                        PreferenceHelper.setActorListLoaded(getActivity(),false);
                    }


                }else {
                    // Offline, only the spinner stops and the current list stays.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * initialize must come first, because loadData uses the helpers and the dialog it creates.
     */
    private void setup(){
        initialize();
        loadData();
    }

    private void loadData(){
        // The cache is used only when an earlier next-page request came back empty and the table
        // still has rows.
        if (PreferenceHelper.isActorListLoaded(getActivity()) && actorStore.getAllActors().size()>0){
            progressDialog.dismiss();
            // Paging resumes after the stored rows; with 35 actors cached, the next scroll asks
            // from offset 35.
            pageOffset = actorStore.getAllActors().size();
            setupRecyclerView();
        }else if (networkHelper.isNetworkConnected()){
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                // First-page request; pageOffset is still 0 here, because the rootView check lets
                // setup run only once per instance.
                new ActorFetchTask(Constant.GetAppPackage(context), application.getAppId()
                        , Constant.AllProfileActorNameByType(), Integer.toString(pageOffset), 11,ActorNameListFragment.this).execute();
                isLoading = true;
            }


        }else {
            // Offline with no usable cache: the list is hidden and the no-internet panel, with its
            // retry button, is shown.
            progressDialog.dismiss();
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Called from the scroll listener, which has already set isLoading.
     */
    private void loadMore(){
        if (networkHelper.isNetworkConnected()){
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                isLoading = true;
                new ActorFetchTask(Constant.GetAppPackage(context), application.getAppId()
                        , Constant.AllProfileActorNameByType(), Integer.toString(pageOffset),22,this).execute();
            }


        }else {
            // Clearing the flag lets the next scroll try again once the network returns.
            isLoading = false;
        }
    }

    /**
     * Rebuilds the layout manager, adapter and scroll listener from the stored actors each time,
     * so the list starts at the top unless the caller scrolls back afterward.
     */
    private void setupRecyclerView(){
        actors = actorStore.getAllActors();
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        actorAdapter = new ActorRecyclerAdapter(getActivity()
                ,actors);
        recyclerView.setAdapter(actorAdapter);
        actorAdapter.listener = this;

        indexLayoutManager.attachRecyclerView(recyclerView);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 20 items and the last visible position at 19, 20 <= 20 holds and the next
                // page is requested.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Request the next page once the end of the list is reached
                if (!isLoading && totalItemCount <= lastVisibleItem + 1){
                    // Set before loadMore so that scroll events during the request cannot start a
                    // second one.
                    isLoading = true;
                    loadMore();
                    Log.d("ActorNameListFrag","off"+ pageOffset);
                }
            }
        });


    }


    @Override
    public void onResponse(String response, int requestCode, AdRequest2 call) {
        // Whatever request the reply answers, the list view is restored and the dialog dismissed.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        progressDialog.dismiss();


        // Cleared so scrolling can ask for more, unless a branch below sets it again.
        isLoading = false;
        if (requestCode == 11) {

            try {

                // A bare empty array means no rows; isLoading stays true, so the scroll listener
                // stops asking.
                if (response.equals("[]\n")) {
                    isLoading = true;
                    return;
                }

                actorArray = new JSONArray(response);

                // Code 11 is a first page, so the stored actors are dropped before the new ones
                // are inserted.
                actorStore.clearActors();

                for (int i = 0; i < actorArray.length(); i++) {

                    currentActorJson = actorArray.getJSONObject(i);

                    if (currentActorJson != null) {
                        Actor actor = new Actor();
                        // fromHtml turns markup and entities in the name into plain text; a
                        // missing key gives an empty string from optString or 0 from optInt.
                        actor.fullName = Html.fromHtml(currentActorJson.optString("ActorName")).toString();
                        actor.dateOfBirth = currentActorJson.optString("DateOfBirth");
                        actor.actorID = currentActorJson.optInt("ActorID");
                        actorStore.insertActor(actor);
                        // Each stored actor advances the offset, so the next page starts after it.
                        pageOffset = pageOffset+1;
                    }

                }

                setupRecyclerView();
            } catch (Exception e) {
                e.printStackTrace();
                // A bad first page leaves nothing to show, so the no-data panel replaces the list.
                ll_no_data.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                networkHelper.sendErrorReport(application.getAppId(), e.toString(), "OnActorProfileResultCome -> Constant.LOAD_FROM_SERVER_ACTOR",call);
            }


        }

        if (requestCode == 22) {

            try {

                if (response.equals("[]\n")) {
                    // An empty next page means every actor is stored, so later launches list the
                    // cache without fetching.
                    PreferenceHelper.setActorListLoaded(getActivity(),true);
                    isLoading = true;
                    return;
                }

                actorArray = new JSONArray(response);

                for (int i = 0; i < actorArray.length(); i++) {


                    currentActorJson = actorArray.getJSONObject(i);

                    if (currentActorJson != null) {

                        Actor actor = new Actor();
                        actor.fullName = Html.fromHtml(currentActorJson.optString("ActorName")).
                                toString();
                        actor.dateOfBirth = currentActorJson.optString("DateOfBirth");
                        actor.actorID = currentActorJson.optInt("ActorID");
                        actorStore.insertActor(actor);
                        pageOffset = pageOffset+1;
                        actors.add(actor);

                    }
                }

                // Keeps the first visible position, because setupRecyclerView installs a new
                // layout manager that starts at the top.
                int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                setupRecyclerView();

                // Returns the user to the row they were viewing before the new rows were added.
                recyclerView.scrollToPosition(lastVisibleItemPosition);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed next page is only reported; the rows already shown stay.
                networkHelper.sendErrorReport(application.getAppId(), e.toString(), "OnActorProfileResultCome -> Constant.LOAD_MORE_DATA_ACTOR",call);
            }
        }

    }

    /**
     * Bound to both retry buttons; it restores the list view and repeats the code 11 request from
     * offset 0.
     */
    @OnClick({R.id.btn_retry,R.id.btn_retry_internet})
    public void setRetry(){
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        ll_no_data.setVisibility(View.GONE);
        ll_no_record.setVisibility(View.GONE);
        ll_no_internet.setVisibility(View.GONE);
        if (networkHelper.isNetworkConnected()){
            if (networkHelper.isVpnConnected()){
                networkHelper.showSnackbar(frameLayout,getResources().getString(R.string.vpn_detected));
            }else {
                progressDialog.show();
                pageOffset = 0;
                new ActorFetchTask(Constant.GetAppPackage(context), application.getAppId(), Constant.AllProfileActorNameByType(),
                        Integer.toString(pageOffset), 11,ActorNameListFragment.this).execute();
                isLoading = true;
            }


        }else {
            ll_no_internet.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onError(String error, int requestCode,AdRequest2 call) {
        swipeRefreshLayout.setRefreshing(false);
        progressDialog.dismiss();
        // Keeps the scroll listener from requesting pages until a later reply clears the flag.
        isLoading = true;
        ll_no_data.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.GONE);
        networkHelper.sendErrorReport(application.getAppId(), error, "OnErrorThrow",call);

    }

    @Override
    public void onMessage(String actorName) {
        Intent intent = new Intent(getContext(), ActorProfileActivity.class);
        intent.putExtra("Actor_name",actorName);
        startActivity(intent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is kept in rootView, so a later onCreateView returns it without
        // binding or loading again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_name_list, container, false);

            // Binding must precede setup, which uses the bound views.
            ButterKnife.bind(this,rootView);

            setup();

        }

        return rootView;
    }

}
