/*
 * Connects ActorSongSearchActivity to its layout in two steps. The constructor finds sixteen views
 * under a root and stores them straight into the activity's fields. It then finds eight clickable
 * views and gives each a debounced listener that calls one activity method. unbind reverses both
 * steps, nulling the activity's fields and removing the eight listeners, and may run only once per
 * binding. Both constructors need the layout already inflated, since every lookup is required.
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
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;

/**
 * Binds the views of ActorSongSearchActivity and its click handlers; a missing id throws while
 * binding.
 */
public class ActorSongSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, which treats null
   * here as the sign that bindings were already cleared.
   */
  private ActorSongSearchActivity target;

  /**
   * Each clicked view is kept in a field of its own because the activity has no field for it, and
   * unbind needs it to take the listener off again.
   */
  private View view_btn_retry_name;

  private View view_btn_retry_internet_name;

  private View view_iv_search_cancel;

  private View view_iv_search_back;

  private View view_btn_nt_ok;

  private View view_iv_back;

  private View view_iv_search;

  private View view_btn_retry;

  public ActorSongSearchActivity_ViewBinding(ActorSongSearchActivity target) {
    // Uses the window's decor view as the lookup root, so ids anywhere in the activity's content
    // are found; if setContentView has not run yet, the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view, so the caller picks where ids are searched; target is final
   * because the anonymous listeners below capture it.
   */
  public ActorSongSearchActivity_ViewBinding(final ActorSongSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, so a layout view of the
    // wrong type fails here, with the quoted field name in the message, rather than later when it
    // is used.
    target.iv_search_back = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_data_name = Utils.findRequiredViewAsType(source, R.id.ll_no_data_name, "field 'll_no_data_name'", LinearLayout.class);
    target.ll_no_internet_name = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_name, "field 'll_no_internet_name'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_hint, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pin_listview, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
    target.lv_dialogues = Utils.findRequiredViewAsType(source, R.id.lv_dialogues, "field 'lv_dialogues'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_dialog_list = Utils.findRequiredViewAsType(source, R.id.ll_dialog_list, "field 'll_dialog_list'", LinearLayout.class);
    target.ll_hint_list = Utils.findRequiredViewAsType(source, R.id.ll_hint_list, "field 'll_hint_list'", LinearLayout.class);
    // From here on each listener holds the activity through the captured target, so the activity
    // stays reachable from its views until unbind removes the listeners; the debouncing listener
    // keeps a quick double tap from calling the method twice.
    view = Utils.findRequiredView(source, R.id.btn_retry_name, "method 'SetRetryName'");
    view_btn_retry_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryName();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_internet_name, "method 'SetRetryInternetName'");
    view_btn_retry_internet_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryInternetName();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'iv_search_cancel'");
    view_iv_search_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_search_cancel();
      }
    });
    // iv_search_back was already found above for its field; this second lookup of the same id
    // attaches its click handler, so one view serves as both field and button.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'setIvSearchBack'");
    view_iv_search_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_nt_ok, "method 'SetOkay'");
    view_btn_nt_ok = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetOkay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setIvBack'");
    view_iv_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'setSearchLayout'");
    view_iv_search = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSearchLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'setRetry'");
    view_btn_retry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local so the null check and the clearing use one value, then nulls the
    // field so a second unbind throws instead of touching the view fields nulled below.
    ActorSongSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be collected even if the activity object
    // outlives its layout.
    target.iv_search_back = null;
    target.tv_header = null;
    target.ll_no_internet = null;
    target.ll_no_data_name = null;
    target.ll_no_internet_name = null;
    target.ll_no_record = null;
    target.et_search = null;
    target.linearlayout = null;
    target.swipeRefreshLayout = null;
    target.pinnedHeaderListView = null;
    target.lv_dialogues = null;
    target.ll_main = null;
    target.ll_search = null;
    target.ll_no_data = null;
    target.ll_dialog_list = null;
    target.ll_hint_list = null;

    // Each listener is removed before its view field is dropped; without this the anonymous
    // listener would still reference the activity from the view.
    view_btn_retry_name.setOnClickListener(null);
    view_btn_retry_name = null;
    view_btn_retry_internet_name.setOnClickListener(null);
    view_btn_retry_internet_name = null;
    view_iv_search_cancel.setOnClickListener(null);
    view_iv_search_cancel = null;
    view_iv_search_back.setOnClickListener(null);
    view_iv_search_back = null;
    view_btn_nt_ok.setOnClickListener(null);
    view_btn_nt_ok = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_search.setOnClickListener(null);
    view_iv_search = null;
    view_btn_retry.setOnClickListener(null);
    view_btn_retry = null;
  }
}
