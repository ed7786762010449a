/*
 * Binds MyAlbumActivity's four layout fields from the source view and wires the btn_grant and
 * btn_back views to GotoSetting and setBtnBack through debouncing click listeners. unbind clears
 * those fields and listeners once; a second call throws.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.GalnoTec.JyoMusic.R;

public class MyAlbumActivity_ViewBinding implements Unbinder {
    private MyAlbumActivity target;
    private View btnGrantView;
    private View btnBackView;

    /**
     * Each required lookup fails if the layout lacks the id and names the quoted field or method,
     * so the layout and the activity must stay in step.
     */
    public MyAlbumActivity_ViewBinding(final MyAlbumActivity myAlbumActivity, View source) {
        this.target = myAlbumActivity;
        myAlbumActivity.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_my_album, "field 'recyclerView'", RecyclerView.class);
        myAlbumActivity.ll_no_image = Utils.findRequiredViewAsType(source, R.id.ll_no_image, "field 'll_no_image'", LinearLayout.class);
        myAlbumActivity.ll_recycler = Utils.findRequiredViewAsType(source, R.id.ll_recycler, "field 'll_recycler'", LinearLayout.class);
        myAlbumActivity.ll_no_permission = Utils.findRequiredViewAsType(source, R.id.ll_no_permission, "field 'll_no_permission'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_grant, "method 'GotoSetting'");
        this.btnGrantView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                myAlbumActivity.GotoSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'setBtnBack'");
        this.btnBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                myAlbumActivity.setBtnBack();
            }
        });
    }

    /**
     * The two button views are kept in fields only so that their listeners can be detached here.
     */
    @Override
    public void unbind() {
        MyAlbumActivity myAlbumActivity = this.target;
        if (myAlbumActivity != null) {
            this.target = null;
            myAlbumActivity.recyclerView = null;
            myAlbumActivity.ll_no_image = null;
            myAlbumActivity.ll_recycler = null;
            myAlbumActivity.ll_no_permission = null;
            this.btnGrantView.setOnClickListener(null);
            this.btnGrantView = null;
            this.btnBackView.setOnClickListener(null);
            this.btnBackView = null;
            return;
        }
        // target is null only after an earlier unbind, so a second call ends here.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
