/*
 * Shows a fixed help screen: a header titled "Help" with its search icon hidden, over a
 * divider-free list of four help strings from resources rendered by HelpAdapter. The header's back
 * icon leaves the screen through onBackPressed.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.HelpAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;

import java.util.ArrayList;

public class HelpActivity extends BaseActivity {

    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.lv_help)
    ListView lv_help;

    Context context;
    HelpAdapter adapter;
    ArrayList<String> helpItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(HelpActivity.this);
        setup();
    }

    private void setup() {
        context = this;
        tv_header_name.setText("Help");
        // The search icon is hidden because no click handler is bound to it on this screen.
        iv_search.setVisibility(View.GONE);
        lv_help.setDivider(null);
        PreferenceHelper.initialize(this);
        // The order of these adds is the display order, help_1 first.
        helpItems = new ArrayList<>();
        helpItems.add(getString(R.string.help_1));
        helpItems.add(getString(R.string.help_2));
        helpItems.add(getString(R.string.help_3));
        helpItems.add(getString(R.string.help_4));
        adapter = new HelpAdapter(context, helpItems);
        lv_help.setAdapter(adapter);
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack() {
        onBackPressed();
    }
}
