/*
 * Connects DialoguesByActorActivity to a given root view. Sixteen views go into the activity's
 * fields, and nine clickable views get debounced listeners that call activity methods. Unlike the
 * search screen's binding, there is no constructor taking only the activity, so the caller must
 * pass the root. unbind undoes both halves and may run only once.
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

import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.JyoMusic.R;

/**
 * Binds the actor picker and dialogue list views of DialoguesByActorActivity and wires its buttons:
 * OK to SetOkay, the two name retries to SetRetryName, the two list retries to setRetry, and the
 * back, cancel and search icons. iv_search_back is both a field and a click target.
 */
public class DialoguesByActorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as bindings already cleared.
   */
  private DialoguesByActorActivity target;
  /**
   * Kept only so unbind can remove each listener; two views that share a handler still get
   * separate fields, since each has its own listener object.
   */
  private View view_btn_okay;
  private View view_btn_retry_name;
  private View view_btn_retry_internet_name;
  private View view_btn_retry;
  private View view_btn_retry_internet;
  private View view_iv_back;
  private View view_iv_search_cancel;
  private View view_iv_search;
  private View view_iv_search_back;

  /**
   * target is final because every anonymous listener below captures it; from binding until unbind,
   * those listeners keep the activity reachable through its views.
   */
  public DialoguesByActorActivity_ViewBinding(final DialoguesByActorActivity target, View source) {
    this.target = target;

    View view;
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // One lookup serves both the field and the click handler, so the message names both. castView
    // then checks that the found view is an ImageView and throws with the field name if it is not.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "field 'iv_search_back' and method 'setIvSearchBack'");
    target.iv_search_back = Utils.castView(view, R.id.iv_search_back, "field 'iv_search_back'", ImageView.class);
    view_iv_search_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIvSearchBack();
      }
    });
    // The remaining fields are each found and type-checked in one call. A missing id or wrong view
    // class throws here, leaving the fields assigned so far set and the rest null.
    target.linearlayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearlayout'", LinearLayout.class);
    target.ll_dialog_list = Utils.findRequiredViewAsType(source, R.id.ll_dialog_list, "field 'll_dialog_list'", LinearLayout.class);
    target.ll_hint_list = Utils.findRequiredViewAsType(source, R.id.ll_hint_list, "field 'll_hint_list'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_data_name = Utils.findRequiredViewAsType(source, R.id.ll_no_data_name, "field 'll_no_data_name'", LinearLayout.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_internet_name = Utils.findRequiredViewAsType(source, R.id.ll_no_internet_name, "field 'll_no_internet_name'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.lv_dialogues = Utils.findRequiredViewAsType(source, R.id.lv_dialogues, "field 'lv_dialogues'", ListView.class);
    target.pinnedHeaderListView = Utils.findRequiredViewAsType(source, R.id.pin_listview, "field 'pinnedHeaderListView'", PinnedHeaderListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_hint, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header'", TextView.class);
    // btn_okay gets no field; the debouncing listener keeps a quick double tap from calling
    // SetOkay twice.
    view = Utils.findRequiredView(source, R.id.btn_okay, "method 'SetOkay'");
    view_btn_okay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetOkay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_name, "method 'SetRetryName'");
    view_btn_retry_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryName();
      }
    });
    // The no-internet retry for names calls the same SetRetryName as the no-data retry, so both
    // cases reload the same way; the two list retries below share setRetry in the same manner.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet_name, "method 'SetRetryName'");
    view_btn_retry_internet_name = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetRetryName();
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
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
    view_btn_retry_internet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRetry();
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
    view = Utils.findRequiredView(source, R.id.iv_search_cancel, "method 'iv_search_cancel'");
    view_iv_search_cancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iv_search_cancel();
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
  }

  @Override
  public void unbind() {
    // Copies target to a local and nulls the field before clearing, so a repeated unbind fails on
    // the check instead of calling setOnClickListener on views already set to null.
    DialoguesByActorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All sixteen bound fields are cleared, so the views can be freed even while the activity
    // object is still referenced.
    target.et_search = null;
    target.iv_search_back = null;
    target.linearlayout = null;
    target.ll_dialog_list = null;
    target.ll_hint_list = null;
    target.ll_main = null;
    target.ll_no_data = null;
    target.ll_no_data_name = null;
    target.ll_no_internet = null;
    target.ll_no_internet_name = null;
    target.ll_no_record = null;
    target.ll_search = null;
    target.lv_dialogues = null;
    target.pinnedHeaderListView = null;
    target.swipeRefreshLayout = null;
    target.tv_header = null;

    // Removing each listener drops the view's reference to the activity; the view field is then
    // nulled so this binding holds no views either.
    view_btn_okay.setOnClickListener(null);
    view_btn_okay = null;
    view_btn_retry_name.setOnClickListener(null);
    view_btn_retry_name = null;
    view_btn_retry_internet_name.setOnClickListener(null);
    view_btn_retry_internet_name = null;
    view_btn_retry.setOnClickListener(null);
    view_btn_retry = null;
    view_btn_retry_internet.setOnClickListener(null);
    view_btn_retry_internet = null;
    view_iv_back.setOnClickListener(null);
    view_iv_back = null;
    view_iv_search_cancel.setOnClickListener(null);
    view_iv_search_cancel = null;
    view_iv_search.setOnClickListener(null);
    view_iv_search = null;
    // iv_search_back is released last; its listener is removed like the others even though the
    // activity's field for the same view was already nulled above.
    view_iv_search_back.setOnClickListener(null);
    view_iv_search_back = null;
  }
}
