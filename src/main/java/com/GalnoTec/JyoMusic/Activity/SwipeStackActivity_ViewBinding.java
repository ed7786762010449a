/*
 * Connects SwipeStackActivity's search icon, header text and card stack fields to their views in a
 * given root. It also sends clicks on the back view to SetBack through a debouncing listener that
 * drops rapid repeat taps. Each lookup throws if its id is missing or the view is of another type,
 * and unbind clears the fields and removes the listener.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.CustomClass.SwipeStack.SwipeStack;
import com.GalnoTec.JyoMusic.R;

public class SwipeStackActivity_ViewBinding implements Unbinder {
  private SwipeStackActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View backView;

  public SwipeStackActivity_ViewBinding(final SwipeStackActivity target, View source) {
    this.target = target;

    View view;
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.swipeStack = Utils.findRequiredViewAsType(source, R.id.swipeStack, "field 'swipeStack'", SwipeStack.class);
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
    SwipeStackActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_search = null;
    target.tv_header_name = null;
    target.swipeStack = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
