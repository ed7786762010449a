/*
 * Binds the toolbar, tab layout and view pager of UpcomingBirthdayTabActivity from a root view,
 * and fails in the constructor if any id is missing. unbind nulls them and throws if it is called
 * a second time.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;
import com.google.android.material.tabs.TabLayout;

public class UpcomingBirthdayTabActivity_ViewBinding implements Unbinder {
    private UpcomingBirthdayTabActivity target;

    public UpcomingBirthdayTabActivity_ViewBinding(UpcomingBirthdayTabActivity activity, View source) {
        target = activity;
        activity.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar_upcoming_birthday, "field 'toolbar'", Toolbar.class);
        activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_upcoming_birthday, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_upcoming_birthday, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        UpcomingBirthdayTabActivity activity = this.target;
        // A null target means unbind has already run.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.toolbar = null;
            activity.tabLayout = null;
            activity.viewPager = null;
        }
    }
}
