/*
 * Shows a swipeable card stack of the songs passed in the launching intent, with the category name
 * as the header. onCreate binds the views and reads the extras. It then builds a SwipeCardAdapter
 * over the song list and registers this activity as the stack's listener. When the last card is
 * swiped away the stack is reset, so the same cards come round again.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.SwipeCardAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.CustomClass.SwipeStack.SwipeStack;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.ParcelItem;
import ads.prefs.DatabaseHelper;

import java.util.ArrayList;

public class SwipeStackActivity extends BaseActivity implements SwipeStack.SwipeListener {

    @BindView(R.id.swipeStack)
    SwipeStack swipeStack;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    SwipeCardAdapter adapter;
    ArrayList<ParcelItem> songList;
    String category = "";

    private void readIntentExtras() {
        // A failed cast or missing extras is only printed and leaves songList null, and the
        // adapter is then built with that null list.
        try {
            songList = (ArrayList<ParcelItem>) getIntent().getExtras().get("Parcel_key_of_intent");
        }catch (Exception e){
            e.printStackTrace();
        }
        int selected_position = getIntent().getExtras().getInt("Selected_position");
        category = getIntent().getExtras().getString("Selected_category");
        DatabaseHelper myDbHelper = new DatabaseHelper(this);
        // The search icon is hidden on this screen, and the header shows the Selected_category
        // extra.
        iv_search.setVisibility(View.GONE);
        tv_header_name.setText(category);
    }

    private void setupSwipeStack(){
        adapter = new SwipeCardAdapter(this,songList);
        swipeStack.setAdapter(adapter);
        swipeStack.setListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_stack);
        ButterKnife.bind(this);
        readIntentExtras();
        setupSwipeStack();
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack(){
        onBackPressed();
    }

    @Override
    public void onCardSwiped(int position) {

    }

    @Override
    public void onCardChanged(int position) {

    }

    @Override
    public void onStackEmpty() {
        // Resetting replays the same song list from its first card instead of leaving an empty
        // screen.
        swipeStack.resetStack();
    }
}
