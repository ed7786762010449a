/*
 * Binds TodayReleaseActivity's view fields from the given root view and wires click listeners to
 * its handler methods. Each lookup is required, so a missing id fails in the constructor with a
 * message naming the field or method. Clickable views are kept in fields so unbind can remove
 * their listeners. unbind nulls the activity's view fields and may run only once.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class TodayReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then serves as the already-cleared marker.
     */
    private TodayReleaseActivity target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View backHomeView;
    private View searchButtonView;
    private View searchBackView;
    private View cancelView;
    private View retryView;
    private View refreshView;
    private View changeDateView;

    public TodayReleaseActivity_ViewBinding(TodayReleaseActivity activity, View view) {
        target = activity;
        // Finds the view by id and casts it to the class given; the quoted text appears in the
        // error if the id is absent.
        activity.linearLayout = Utils.findRequiredViewAsType(view, R.id.llMovieListActivity, "field 'linearLayout'", LinearLayout.class);
        activity.tv_header_name = Utils.findRequiredViewAsType(view, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        activity.et_search = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'et_search'", EditText.class);
        activity.listView = Utils.findRequiredViewAsType(view, R.id.lv_movie_list, "field 'listView'", ListView.class);
        activity.ll_main = Utils.findRequiredViewAsType(view, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        activity.ll_search = Utils.findRequiredViewAsType(view, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        activity.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // This view is both a field and a click target, so it is found once, then cast for the
        // field and kept for its listener.
        View backHome = Utils.findRequiredView(view, R.id.iv_back_home, "field 'iv_back_home' and method 'setHomeBack'");
        activity.iv_back_home = Utils.castView(backHome, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
        backHomeView = backHome;
        // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps calls the
        // handler once.
        backHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.setHomeBack();
            }
        });

        View search = Utils.findRequiredView(view, R.id.iv_search, "field 'iv_search' and method 'ShowDatePicker'");
        activity.iv_search = Utils.castView(search, R.id.iv_search, "field 'iv_search'", ImageView.class);
        searchButtonView = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.ShowDatePicker();
            }
        });

        View searchBack = Utils.findRequiredView(view, R.id.iv_search_back, "field 'iv_search_back' and method 'SetSearchBack'");
        activity.iv_search_back = Utils.castView(searchBack, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
        searchBackView = searchBack;
        searchBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.SetSearchBack();
            }
        });

        activity.ll_no_release = Utils.findRequiredViewAsType(view, R.id.ll_no_release, "field 'll_no_release'", LinearLayout.class);
        activity.ll_no_data = Utils.findRequiredViewAsType(view, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        activity.ll_no_internet = Utils.findRequiredViewAsType(view, R.id.ll_nointernet, "field 'll_no_internet'", LinearLayout.class);

        // The cancel, retry, refresh and change-date views have no matching field in the activity;
        // they only get listeners.
        View cancel = Utils.findRequiredView(view, R.id.iv_search_canclce, "method 'setSearchCancel'");
        this.cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.setSearchCancel();
            }
        });

        View retry = Utils.findRequiredView(view, R.id.btn_retry, "method 'setRetry'");
        this.retryView = retry;
        retry.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.setRetry();
            }
        });

        // Refresh and retry both go to setRetry, so either button starts a new fetch.
        View refresh = Utils.findRequiredView(view, R.id.btn_refresh, "method 'setRetry'");
        this.refreshView = refresh;
        refresh.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.setRetry();
            }
        });

        View changeDate = Utils.findRequiredView(view, R.id.btn_change_date, "method 'change_date'");
        this.changeDateView = changeDate;
        changeDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.change_date();
            }
        });
    }

    @Override
    public void unbind() {
        TodayReleaseActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Dropping these references stops the activity from holding views.
            target.linearLayout = null;
            target.tv_header_name = null;
            target.et_search = null;
            target.listView = null;
            target.ll_main = null;
            target.ll_search = null;
            target.swipeRefreshLayout = null;
            target.iv_back_home = null;
            target.iv_search = null;
            target.iv_search_back = null;
            target.ll_no_release = null;
            target.ll_no_data = null;
            target.ll_no_internet = null;
            // Each listener is removed before its reference is dropped, so the view no longer
            // calls into the activity.
            this.backHomeView.setOnClickListener(null);
            this.backHomeView = null;
            this.searchButtonView.setOnClickListener(null);
            this.searchButtonView = null;
            this.searchBackView.setOnClickListener(null);
            this.searchBackView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            this.retryView.setOnClickListener(null);
            this.retryView = null;
            this.refreshView.setOnClickListener(null);
            this.refreshView = null;
            this.changeDateView.setOnClickListener(null);
            this.changeDateView = null;
        }
    }
}
