/*
 * Connects InfoScrollingActivity's fields and click handlers to a layout's views. The constructor
 * looks each view up by id in source, checks its type and stores it in the activity's field. It
 * then sets debounced click listeners that call the activity's methods, and keeps the three
 * clickable views in fields so unbind can detach their listeners. unbind nulls every bound field
 * and listener, and the object can be unbound only once.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * ButterKnife.bind(this) in InfoScrollingActivity uses this class. It fills the bound fields and
 * wires the okay, back and share clicks; unbind undoes both.
 */
public class InfoScrollingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind finds null and throws.
   */
  private InfoScrollingActivity target;

  /**
   * This view and the two below are kept only so unbind can remove their listeners.
   */
  private View okayView;

  private View backView;

  private View shareView;

  public InfoScrollingActivity_ViewBinding(final InfoScrollingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content_scrolling, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_info_scrolling, "field 'tabLayout'", TabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_scroll_activity, "field 'toolbar'", Toolbar.class);
    target.tv_imdb_rating = Utils.findRequiredViewAsType(source, R.id.tv_imdb_rating, "field 'tv_imdb_rating'", TextView.class);
    target.tv_genre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'tv_genre'", TextView.class);
    target.tv_header_year = Utils.findRequiredViewAsType(source, R.id.tv_header_year, "field 'tv_header_year'", TextView.class);
    target.tv_header_date = Utils.findRequiredViewAsType(source, R.id.tv_header_date, "field 'tv_header_date'", TextView.class);
    target.tv_wikipedia = Utils.findRequiredViewAsType(source, R.id.tv_wikipedia, "field 'tv_wikipedia'", TextView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collaps_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    // fab_share is both a field and a click target, so the view is found once, cast into the
    // field, and then given the share listener.
    view = Utils.findRequiredView(source, R.id.fab_share, "field 'fab_share' and method 'ShareMovieInfo'");
    target.fab_share = Utils.castView(view, R.id.fab_share, "field 'fab_share'", FloatingActionButton.class);
    shareView = view;
    // The debouncing listener drops a click that comes while an earlier one is still pending, so a
    // quick double tap shares once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ShareMovieInfo();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.ll_imdb_rating = Utils.findRequiredViewAsType(source, R.id.ll_imdb_rating, "field 'll_imdb_rating'", LinearLayout.class);
    target.ll_wikipedia = Utils.findRequiredViewAsType(source, R.id.ll_wikipedia, "field 'll_wikipedia'", LinearLayout.class);
    target.ll_no_view = Utils.findRequiredViewAsType(source, R.id.ll_no_view, "field 'll_no_view'", LinearLayout.class);
    target.ll_banner_bottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'll_banner_bottom'", LinearLayout.class);
    // The okay button of the no-movie panel and the back arrow both call onBackClick.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'onBackClick'");
    okayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    InfoScrollingActivity target = this.target;
    // Guards against a second unbind; target is copied to a local first so the field can be
    // cleared before the views are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayout = null;
    target.toolbar = null;
    target.tv_imdb_rating = null;
    target.tv_genre = null;
    target.tv_header_year = null;
    target.tv_header_date = null;
    target.tv_wikipedia = null;
    target.collapsingToolbarLayout = null;
    target.fab_share = null;
    target.coordinatorLayout = null;
    target.ll_imdb_rating = null;
    target.ll_wikipedia = null;
    target.ll_no_view = null;
    target.ll_banner_bottom = null;

    // Detaching the listeners breaks the reference the anonymous listeners hold to the activity,
    // and nulling the fields lets the views be released.
    shareView.setOnClickListener(null);
    shareView = null;
    okayView.setOnClickListener(null);
    okayView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
