/*
 * Pages through a list of ParcelItem passed in the launching Intent, starting at a given index
 * with the category as the header. initData reads the extras first, then setupPager builds an
 * ImagePagerAdapter over the list. The arrows step one page back or forward. Arrow visibility
 * follows the page: left is hidden on the first page, right on the last, and both when there is a
 * single item.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Adapter.ImagePagerAdapter;
import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;

import ads.prefs.DatabaseHelper;

import app.core.data.model.ParcelItem;

import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity {

    ImagePagerAdapter pagerAdapter;

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_header_name)
    TextView tv_header_name;
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_right_arrow)
    ImageView iv_right_arrow;
    @BindView(R.id.iv_left_arrow)
    ImageView iv_left_arrow;
    ArrayList<ParcelItem> items;
    /**
     * Defaults that initData replaces with the "Selected_position" and "Selected_category" extras.
     */
    int selectedPosition = 0;
    String category = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        ButterKnife.bind(this);
        initData();
        setupPager();
    }

    private void initData() {
        iv_search.setVisibility(View.GONE);
        new DatabaseHelper(this);
        try {
            // A failed lookup or cast is only logged here.
            items = (ArrayList<ParcelItem>) getIntent().getExtras().get("Parcel_key_of_intent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These reads are outside the try, so a missing extras bundle fails here.
        selectedPosition = getIntent().getExtras().getInt("Selected_position");
        category = getIntent().getExtras().getString("Selected_category");
        tv_header_name.setText(category);
    }

    private void setupPager()
    {
        pagerAdapter = new ImagePagerAdapter(ViewPagerActivity.this,items,category);
        viewPager.setAdapter(pagerAdapter);
        // The start page is set before the listener is added, so the checks after the listener set
        // the first arrow state.
        viewPager.setCurrentItem(selectedPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 items: page 0 hides left and shows right, page 1 shows both, and page 2
                // shows left and hides right because 2 + 1 equals 3.
                if(items.size()!=1)  {
                    if(viewPager.getCurrentItem()==0) {
                        iv_left_arrow.setVisibility(View.GONE);
                        iv_right_arrow.setVisibility(View.VISIBLE);
                    } else {
                        iv_left_arrow.setVisibility(View.VISIBLE);
                        if(items.size()!=viewPager.getCurrentItem()+1) {
                            iv_right_arrow.setVisibility(View.VISIBLE);
                        } else iv_right_arrow.setVisibility(View.GONE);
                    }
                }else {
                    iv_left_arrow.setVisibility(View.GONE);
                    iv_right_arrow.setVisibility(View.GONE);
                }
            }
        });

        // Initial arrows: both hidden for a single item, then left hidden on page 0 and right
        // hidden on the last page.
        if(items.size()==1) {
            iv_left_arrow.setVisibility(View.GONE);
            iv_right_arrow.setVisibility(View.GONE);
        }
        if(viewPager.getCurrentItem()==0) { iv_left_arrow.setVisibility(View.GONE); }
        if(items.size()==viewPager.getCurrentItem()+1) { iv_right_arrow.setVisibility(View.GONE); }

        iv_left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Stays on page 0 when already there, otherwise goes back one page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() != 0 ?
                        viewPager.getCurrentItem() - 1 : viewPager.getCurrentItem());
            }
        });

        iv_right_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Advances one page from the current one.
                viewPager.setCurrentItem(viewPager.getCurrentItem() != items.size() ?
                        viewPager.getCurrentItem() + 1 : viewPager.getCurrentItem());
            }
        });
    }

    @OnClick(R.id.iv_back_home)
    public void SetBack()
    {
        // The back-home button behaves like the system back key.
        onBackPressed();
    }
}
