/*
 * Connects SongsTabActivity's pager, toolbar and tab layout fields to the views with matching ids
 * in a given root, and clears them on unbind. Each lookup throws, naming the field, if the id is
 * missing or the view is of another type.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.tabs.TabLayout;

public class SongsTabActivity_ViewBinding implements Unbinder {
  private SongsTabActivity target;

  public SongsTabActivity_ViewBinding(SongsTabActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.song_view_pager, "field 'viewPager'", ViewPager.class);
    target.tool_bar_tab = Utils.findRequiredViewAsType(source, R.id.tool_bar_tab, "field 'tool_bar_tab'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SongsTabActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tool_bar_tab = null;
    target.tabLayout = null;
  }
}
