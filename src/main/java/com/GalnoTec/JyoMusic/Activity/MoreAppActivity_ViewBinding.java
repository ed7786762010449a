/*
 * Connects MoreAppActivity's annotated view fields and its back-button click to views found under
 * a source view, and undoes that on unbind. The constructor looks up each required id and casts it
 * to the field's type. It also attaches a click listener to the back view that calls setHomeBack.
 * unbind clears the same fields and that listener.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class MoreAppActivity_ViewBinding implements Unbinder {
  private MoreAppActivity target;

  private View backHomeView;

  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    View view;
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setHomeBack'");
    // The back view is kept so that unbind can remove its listener.
    backHomeView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly, so a burst of taps calls
    // setHomeBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeBack();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // target doubles as the bound flag. It is nulled first, so a second unbind throws instead of
    // running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_header_name = null;
    target.iv_search = null;
    target.recyclerView = null;
    target.linearLayout = null;
    target.swipeRefreshLayout = null;
    target.viewStub = null;

    backHomeView.setOnClickListener(null);
    backHomeView = null;
  }
}
