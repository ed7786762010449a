/*
 * Finds the pager screen's ViewPager, header text and arrow views under a root view, stores them
 * into the activity, and makes iv_back_home call SetBack. unbind reverses this once.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

/**
 * Binds the pager, header and arrow views of ViewPagerActivity and wires iv_back_home to SetBack.
 */
public class ViewPagerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws on it.
   */
  private ViewPagerActivity target;

  /**
   * The back button, kept so unbind can remove its click listener, which holds the activity.
   */
  private View backView;

  /**
   * There is no one-argument constructor here, so the caller must pass the root view to search.
   */
  public ViewPagerActivity_ViewBinding(final ViewPagerActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.iv_right_arrow = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'iv_right_arrow'", ImageView.class);
    target.iv_left_arrow = Utils.findRequiredViewAsType(source, R.id.iv_left_arrow, "field 'iv_left_arrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'SetBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.SetBack();
      }
    });
  }

  @Override
  public void unbind() {
    ViewPagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.iv_right_arrow = null;
    target.iv_left_arrow = null;

    // Removing the listener releases the activity captured by the anonymous class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
