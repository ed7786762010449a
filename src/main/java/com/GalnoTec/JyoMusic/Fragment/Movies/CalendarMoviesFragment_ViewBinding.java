/*
 * Fills the fragment's six view fields from the inflated layout and sends clicks on the
 * search-cancel icon and the retry button to clearSearch and setRetry; unbind undoes both. Every
 * lookup is required, so a layout without one of these ids fails at binding rather than later. The
 * two clickable views are kept in fields so unbind can detach their listeners.
 */
package com.GalnoTec.JyoMusic.Fragment.Movies;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class CalendarMoviesFragment_ViewBinding implements Unbinder {
    private CalendarMoviesFragment target;

    private View searchCancelView;

    private View retryView;

    public CalendarMoviesFragment_ViewBinding(final CalendarMoviesFragment target, View source) {
        this.target = target;

        View view;
        // The description string names the field, so a missing view's error says which binding
        // failed.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_calendar_movie, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_calendar_movies, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
        target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'clearSearch'");
        searchCancelView = view;
        // ButterKnife's debouncing listener ignores a repeat click that arrives straight after the
        // previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clearSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.setRetry();
            }
        });
    }

    /**
     * A second call throws because target is already null. The view fields and click listeners are
     * cleared so neither side keeps the other.
     */
    @Override
    public void unbind() {
        CalendarMoviesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.frameLayout = null;
        target.ll_search = null;
        target.et_search = null;
        target.ll_no_data = null;

        searchCancelView.setOnClickListener(null);
        searchCancelView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
