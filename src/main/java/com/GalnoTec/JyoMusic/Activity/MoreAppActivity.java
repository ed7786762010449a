/*
 * Builds a grid of other apps whose cards open a store link, filled from a local cache and from
 * paged AppListTask requests. Every request first checks for a network and then refuses to run
 * while a VPN is detected, showing a snackbar instead. appCount counts the rows held and is sent
 * with each request, so a refresh sets it back to zero before asking again. Storage permission is
 * requested during setup. Its result, kept in storageGranted, is handed to the adapter each time
 * setupGrid builds one, so a later grant rebuilds the grid.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.MoreAppRvAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import ads.prefs.DatabaseHelper;
import app.sync.AppListTask;
import app.lyrics.core.model.AppEntry;
import app.core.common.model.AdRequest2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the "more apps" grid. Rows cached in the database are shown first, and the server is asked
 * only when the cache is empty. Further pages are appended as the user scrolls. Task results come
 * back through onAppListResult, where taskPerform 1 replaces the list and 2 appends to it.
 */
public class MoreAppActivity extends BaseActivity implements AppListTask.AppTaskListener
{
    AppUtils appHelper;
    JSONArray appsJson;
    JSONObject currentApp;
    MoreAppRvAdapter adapter;
    DatabaseHelper dbHelper;
    ArrayList<AppEntry>apps;
    ProgressDialog progressDialog;
    /**
     * getColumnCount overwrites columnCount with 4 or 6, so its initial value is returned only
     * when the orientation is neither portrait nor landscape. appCount tracks the size of apps and
     * is sent as the fourth task argument. cardWidth and cardHeight are set in setupGrid.
     */
    int columnCount=251,appCount=0,cardWidth,cardHeight;
    /**
     * Paging guard. It is set true while a next-page request is running, and also once the server
     * reports no more records. onAppListResult resets it, and the scroll listener loads more only
     * while it is false.
     */
    boolean pagingBlocked=false;
    @BindView(R.id.rv_more_app)
    RecyclerView recyclerView;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.ll_more_app)
    LinearLayout linearLayout;
    @BindView(R.id.view_stub)
    ViewStub viewStub;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    MyApplication myApplication;
    /**
     * Starts from the permission check in setupViews and becomes true after a grant from either
     * the permission dialog or the settings screen.
     */
    Boolean storageGranted=false;
    /**
     * One code serves both the runtime permission request and the settings screen launch, so both
     * results are matched against this value.
     */
    private int permissionRequestCode=123;


    /**
     * Must run before loadInitialApps, which uses the dialog, dbHelper and appHelper created here.
     */
    private void setupViews() {
        myApplication=(MyApplication)getApplication();
        tv_header_name.setText(getResources().getString(R.string.more_app));
        iv_search.setVisibility(View.GONE);
        appHelper=new AppUtils(this);

        progressDialog = new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        dbHelper=new DatabaseHelper(this);
        storageGranted= appHelper.hasStoragePermission(this);
        // The request is made even when storageGranted is already true, and its answer arrives in
        // onRequestPermissionsResult.
        AppUtils.requestStoragePermission(this,permissionRequestCode);
    }


    /**
     * Takes one of three paths. Cached rows build the grid at once; an online device without a VPN
     * fetches the first page as taskPerform 1; offline, only a toast is shown. The refresh
     * listener is attached on every path, so a later pull can still fetch.
     */
    private void loadInitialApps() {
       apps= dbHelper.getMoreApps();
       if(apps.size()>0) {
           // appCount starts at the cache size, so the first scroll request continues after the
           // cached rows.
           appCount=apps.size();
           setupGrid();
       }
        else if (appHelper.isNetworkConnected()) {
            if(appHelper.isVpnConnected())
            {
                appHelper.showSnackbar(linearLayout,getResources().getString(R.string.vpn_detected));
            }
            else
            {
                progressDialog.show();
                // appCount is still 0 here because the cache was empty.
                AppListTask task=new AppListTask(myApplication.getAppId(),getPackageName(), Constant.PAGE_LIMIT + "",appCount+"",1);
                task.listener = this;
                task.execute();
            }
        } else {
           appHelper.showShortToast(getResources().getString(R.string.no_internet));
        }
        swipeRefreshLayout.setOnRefreshListener
                (
                        new SwipeRefreshLayout.OnRefreshListener()
                        {
                            @Override
                            public void onRefresh()
                            {
                                if(appHelper.isNetworkConnected()) {
                                    if(appHelper.isVpnConnected())
                                    {
                                        appHelper.showSnackbar(linearLayout,getResources().getString(R.string.vpn_detected));
                                        // The refresh spinner is stopped by hand on the early
                                        // exits, because onAppListResult, which normally stops it,
                                        // is never called for them.
                                        swipeRefreshLayout.setRefreshing(false);
                                        return;
                                    }
                                    // Resetting to zero asks for the first rows again. The
                                    // taskPerform 1 result then clears the cache and rebuilds the
                                    // list, counting appCount up from 0 as it goes.
                                    appCount = 0;
                                    AppListTask task = new AppListTask(myApplication.getAppId(), getPackageName(), Constant.PAGE_LIMIT + "", appCount + "", 1);
                                    task.listener = MoreAppActivity.this;
                                    task.execute();
                                } else
                                    swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                );

    }

    /**
     * Requests the page after the rows already loaded. With no network nothing happens and
     * pagingBlocked stays false, so a later scroll tries again.
     */
    private void loadMoreApps() {
       if(appHelper.isNetworkConnected())
       {
           if(appHelper.isVpnConnected())
           {
               appHelper.showSnackbar(linearLayout,getResources().getString(R.string.vpn_detected));
               // This exit leaves pagingBlocked false, so each further scroll to the end shows the
               // snackbar again.
               return;
           }
           progressDialog.show();
           // Set before execute so that scroll events during the request cannot start a second
           // one; onAppListResult or onFindError clears it.
           pagingBlocked=true;
           AppListTask task=new AppListTask(myApplication.getAppId(),getPackageName(), Constant.PAGE_LIMIT + "",appCount+"",2);
           task.listener = this;
           task.execute();
        }

    }

    /**
     * Builds a fresh layout manager and adapter over the current apps list on every call. It
     * therefore serves both the first display and the handing of a new storageGranted value to the
     * adapter.
     */
    private void setupGrid() {
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(),getColumnCount());
        recyclerView.setLayoutManager(gridLayoutManager);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int widthPixels=displaymetrics.widthPixels;
        // Dividing by the column count plus 0.8 leaves spare width for spacing. For example, a
        // 1080 pixel wide portrait screen with 4 columns gives 1080 / 4.8 = 225, and the height is
        // 225 / 2 + 225 = 112 + 225 = 337 with integer division.
        double width=(double)widthPixels/((double)getColumnCount()+0.8);
        cardWidth=(int)width;
        cardHeight=((cardWidth/2)+cardWidth);
        adapter = new MoreAppRvAdapter(this,apps,storageGranted,cardWidth,cardHeight);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = gridLayoutManager.getItemCount();
                int childCount=gridLayoutManager.getChildCount();
                int firstVisiblePosition=gridLayoutManager.findFirstVisibleItemPosition();
                // The last item is on screen when childCount + firstVisiblePosition reaches
                // totalItemCount. For example, 8 visible children from position 12 of 20 items
                // gives 20 >= 20. With no items, findFirstVisibleItemPosition returns -1, which
                // the second test excludes.
                if(childCount+firstVisiblePosition>=totalItemCount && firstVisiblePosition>=0)
                {
                    if(!pagingBlocked)
                        loadMoreApps();
                }

            }
        });

    }

    /**
     * Stores the chosen count in columnCount as well as returning it. setupGrid calls this twice,
     * once for the layout manager and once for the card width, and both calls agree for the same
     * orientation.
     */
    private int getColumnCount() {

        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
           return columnCount = 4;

        } else if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
           return columnCount = 6;
        }
        return columnCount;
    }

    @OnClick(R.id.iv_back_home)
    public void setHomeBack() {
        onBackPressed();
    }

    /**
     * Maps five fixed card ids to list positions 0 to 4 and opens the rate_us_link string with
     * that app's package appended. If the list is shorter than the card's index, apps.get throws,
     * the catch only prints the trace, and the click does nothing. Any other id matches no case
     * and does nothing.
     */
    public void OnCardClick(View view)
    {
        try {

            String url;

                switch (view.getId()) {
                    case R.id.card_1:
                        url = getString(R.string.rate_us_link) + apps.get(0).getAppPackage();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        break;

                    case R.id.card_2:
                    url = getString(R.string.rate_us_link) + apps.get(1).getAppPackage();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;

                    case R.id.card_3:
                    url = getString(R.string.rate_us_link) + apps.get(2).getAppPackage();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;

                    case R.id.card_4:
                    url = getString(R.string.rate_us_link) + apps.get(3).getAppPackage();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                    case R.id.card_5:
                    url = getString(R.string.rate_us_link) + apps.get(4).getAppPackage();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    break;
                }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Runs once for each AppListTask result. The dialog, the paging guard and the refresh spinner
     * are reset before the switch, so the no-record branches can then set pagingBlocked back to
     * true and stop further paging.
     */
    @Override
    public void onAppListResult(String output, int taskPerform,AdRequest2 adRequest2) {

        if (progressDialog.isShowing())
            progressDialog.dismiss();
        pagingBlocked=false;
        swipeRefreshLayout.setRefreshing(false);
        switch (taskPerform) {
            case 1: {
                try {
                    // An empty page is signalled by a JSON string literal. The comparison includes
                    // its quote marks and ignores case.
                    if (!output.equalsIgnoreCase("\"no record found\"")) {

                        // Parsing happens before the database rows and the app directory are
                        // cleared, so a reply that is not a JSON array throws first and leaves the
                        // cache untouched.
                        appsJson = new JSONArray(output);
                        apps=new ArrayList<>();
                        apps.clear();
                        dbHelper.deleteMoreApps();
                        appHelper.clearAppDirectory();
                        for (int j = 0; j < appsJson.length(); j++) {
                            currentApp = appsJson.getJSONObject(j);
                            if (currentApp != null) {
                                    AppEntry appParam = new AppEntry();
                                    // optInt gives 0 and optString an empty string for a missing
                                    // key, so absent fields do not throw. Text fields pass through
                                    // Html.fromHtml to turn markup and entities into plain text,
                                    // while the icon, priority and date are stored as sent.
                                    appParam.id = currentApp.optInt("Assignapp_ID");
                                    appParam.assignAppPackage = Html.fromHtml(currentApp.optString("Assignapp_Package")).toString();
                                    appParam.appName = Html.fromHtml(currentApp.optString("App_Name")).toString();
                                    appParam.appPackage = Html.fromHtml(currentApp.optString("App_Package")).toString();
                                    appParam.appLink = Html.fromHtml(currentApp.optString("App_Link")).toString();
                                    appParam.appIcon = currentApp.optString("App_Icon");
                                    appParam.priorityId = currentApp.optString("PriorityID");
                                    appParam.description = Html.fromHtml(currentApp.optString("Description")).toString();
                                    appParam.entryDate = currentApp.optString("EntryDate");
                                    // Each row is written to the database as it is parsed, so the
                                    // cache holds the same rows as apps for the next launch.
                                    dbHelper.insertMoreApp(appParam.id,appParam.assignAppPackage,appParam.appName,appParam.appPackage,appParam.appLink,appParam.appIcon,appParam.priorityId,appParam.description, appParam.entryDate);
                                    apps.add(appParam);
                                    appCount++;
                            }
                        }
                        // The grid is rebuilt with a new adapter over the newly created list.
                        if(apps!=null)
                            setupGrid();
                    }
                    else
                        pagingBlocked=true;

                } catch ( Exception e) {
                    e.printStackTrace();
                    // Parse or database failures are logged and reported to the server with the
                    // OnResultOut tag; case 2 does the same.
                    appHelper.sendErrorReport(myApplication.getAppId(),e.toString(),"OnResultOut",adRequest2);
                }

                break;
            }

            case 2: {
                try {

                    // Unlike case 1, nothing is cleared here. New rows are added to the existing
                    // list and database, and the grid's adapter is told of them, so the grid keeps
                    // its scroll position.
                    if (!output.equalsIgnoreCase("\"no record found\"")) {
                            appsJson = new JSONArray(output);

                            for (int j = 0; j < appsJson.length(); j++) {
                                currentApp = appsJson.getJSONObject(j);
                                if (currentApp != null) {

                                        AppEntry appParam = new AppEntry();
                                        appParam.id = currentApp.optInt("Assignapp_ID");
                                        appParam.assignAppPackage = Html.fromHtml(currentApp.optString("Assignapp_Package")).toString();
                                        appParam.appName = Html.fromHtml(currentApp.optString("App_Name")).toString();
                                        appParam.appPackage = Html.fromHtml(currentApp.optString("App_Package")).toString();
                                        appParam.appLink = Html.fromHtml(currentApp.optString("App_Link")).toString();
                                        appParam.appIcon = currentApp.optString("App_Icon");
                                        appParam.priorityId = currentApp.optString("PriorityID");
                                        appParam.description = Html.fromHtml(currentApp.optString("Description")).toString();
                                        appParam.entryDate = currentApp.optString("EntryDate");

                                        dbHelper.insertMoreApp(appParam.id,appParam.assignAppPackage,appParam.appName,appParam.appPackage,appParam.appLink,appParam.appIcon,appParam.priorityId,appParam.description, appParam.entryDate);

                                             apps.add(appParam);
                                            appCount++;


                                }
                            }

                        // adapter already exists here, because case 2 is only started from the
                        // scroll listener that setupGrid attaches after creating it.
                        adapter.notifyDataSetChanged();
                    }
                    else
                        pagingBlocked=true;

                } catch ( Exception e) {
                    e.printStackTrace();
                    appHelper.sendErrorReport(myApplication.getAppId(),e.toString(),"OnResultOut",adRequest2);
                }

                break;
            }

        }

    }

    /**
     * Dismisses the dialog, re-opens paging so a later scroll retries, and reports the error text
     * to the server.
     */
    @Override
    public void onFindError(String errorText, int taskPerform,AdRequest2 adRequest2) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
        pagingBlocked=false;
        appHelper.sendErrorReport(myApplication.getAppId(),errorText,"OnErrorFind",adRequest2);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code used to open the settings screen, then rebuilds the grid so the
        // adapter receives storageGranted as true.
        if(resultCode==RESULT_OK && requestCode==permissionRequestCode)
        {
            storageGranted=true;
            setupGrid();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView and precede setupViews, which uses the bound
        // header and search views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        ButterKnife.bind(this);
        setupViews();
        loadInitialApps();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode==permissionRequestCode) {
            // On a grant the flag is kept for the grid built later, and the grid is rebuilt now so
            // the adapter receives it when there is data to show.
            if(grantResults.length==1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                storageGranted=true;
                if(apps.size()>0)
                {
                    setupGrid();
                }
            }
            else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Reached after a denial for which the system will not show a rationale. The
                // dialog offers the app's settings page instead, and the return from that page
                // comes back through onActivityResult.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.permission));
                builder.setMessage(getString(R.string.storage_permission_app_icons))
                        .setCancelable(true)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int id)
                            {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivityForResult(intent,permissionRequestCode);
                                Toast.makeText(MoreAppActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener()
                        {
                            // Cancel only closes the dialog, so storageGranted stays false and the
                            // adapter keeps the value it was built with.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.show();
            }

        }
    }



}
