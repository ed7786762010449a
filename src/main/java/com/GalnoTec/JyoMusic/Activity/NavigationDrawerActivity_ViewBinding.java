/*
 * Binds NavigationDrawerActivity's layout views to its fields and wires six clickable views to its
 * handlers, each through a debouncing listener. iv_back_home and iv_search are each both a field
 * and a click target, so each is found once and then cast to ImageView. The other four click
 * targets are kept only in this class, and btn_retry and btn_refresh both call setRetry. unbind
 * nulls every field, detaches every listener and throws if the bindings were already cleared.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.navigation.NavigationView;

public class NavigationDrawerActivity_ViewBinding implements Unbinder {
    private NavigationDrawerActivity target;
    /**
     * Clickable views are held here so that unbind can remove their listeners; they are separate
     * from the activity's own fields.
     */
    private View ivBackHomeView;
    private View ivSearchView;
    private View ivSearchCancelView;
    private View ivSearchBackView;
    private View btnRetryView;
    private View btnRefreshView;

    /**
     * The activity's fields are assigned directly, so they cannot be private in
     * NavigationDrawerActivity.
     */
    public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity navigationDrawerActivity, View source) {
        this.target = navigationDrawerActivity;
        navigationDrawerActivity.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        navigationDrawerActivity.linearLayout = Utils.findRequiredViewAsType(source, R.id.llMovieListActivity, "field 'linearLayout'", LinearLayout.class);
        navigationDrawerActivity.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
        navigationDrawerActivity.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        navigationDrawerActivity.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
        navigationDrawerActivity.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
        navigationDrawerActivity.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        navigationDrawerActivity.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        navigationDrawerActivity.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
        navigationDrawerActivity.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        // The description names both the field and the method, so a missing id reports both uses.
        View view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setMenuOpen'");
        // castView checks the view already found against ImageView instead of looking the id up a
        // second time.
        navigationDrawerActivity.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
        this.ivBackHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.setMenuOpen();
            }
        });
        navigationDrawerActivity.ll_nointernet = Utils.findRequiredViewAsType(source, R.id.ll_nointernet, "field 'll_nointernet'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
        navigationDrawerActivity.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
        this.ivSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.setSearchLayout();
            }
        });
        // Kept as a plain View, so no type check is made on it.
        navigationDrawerActivity.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
        // Looked up by the id iv_search_canclce as it stands, which must match the layout
        // resource.
        view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setSearchCancel'");
        this.ivSearchCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.setSearchCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
        this.ivSearchBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.SetSearchBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
        this.btnRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.setRetry();
            }
        });
        // The refresh button shares setRetry with btn_retry, so both buttons run the same handler.
        view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'setRetry'");
        this.btnRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                navigationDrawerActivity.setRetry();
            }
        });
    }

    /**
     * Nulls the activity's view fields and detaches the listeners so that these views no longer
     * hold the activity or its handlers.
     */
    @Override
    public void unbind() {
        NavigationDrawerActivity navigationDrawerActivity = this.target;
        if (navigationDrawerActivity != null) {
            this.target = null;
            navigationDrawerActivity.ll_no_data = null;
            navigationDrawerActivity.linearLayout = null;
            navigationDrawerActivity.tv_header_name = null;
            navigationDrawerActivity.et_search = null;
            navigationDrawerActivity.listView = null;
            navigationDrawerActivity.ll_main = null;
            navigationDrawerActivity.ll_search = null;
            navigationDrawerActivity.drawerLayout = null;
            navigationDrawerActivity.navigationView = null;
            navigationDrawerActivity.swipeRefreshLayout = null;
            navigationDrawerActivity.iv_back_home = null;
            navigationDrawerActivity.ll_nointernet = null;
            navigationDrawerActivity.iv_search = null;
            navigationDrawerActivity.dummy_swipe_view = null;
            // Each stored view loses its listener before its reference is dropped, since the
            // listener closes over the activity.
            this.ivBackHomeView.setOnClickListener(null);
            this.ivBackHomeView = null;
            this.ivSearchView.setOnClickListener(null);
            this.ivSearchView = null;
            this.ivSearchCancelView.setOnClickListener(null);
            this.ivSearchCancelView = null;
            this.ivSearchBackView.setOnClickListener(null);
            this.ivSearchBackView = null;
            this.btnRetryView.setOnClickListener(null);
            this.btnRetryView = null;
            this.btnRefreshView.setOnClickListener(null);
            this.btnRefreshView = null;
            return;
        }
        // target is null only after an earlier unbind, so calling it twice throws.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
