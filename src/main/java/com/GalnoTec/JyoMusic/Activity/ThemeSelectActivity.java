/*
 * Lets the user preview one of six color themes and save it. onCreate reads the stored theme index
 * and highlights it. ThemeSelect maps a tapped layout to an index and highlights that, and
 * ApplyTheme stores the current index and calls onThemeChanged. selectedTheme is the state these
 * methods share, and it holds the index last passed to highlightTheme.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.CustomClass.CircularImageView;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import java.util.List;

public class ThemeSelectActivity extends BaseActivity {

    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;

    /**
     * List order fixes each theme's index: civ_six is 0, and civ_one to civ_five are 1 to 5,
     * matching the ids in ThemeSelect.
     */
    @BindViews({R.id.civ_six, R.id.civ_one, R.id.civ_two, R.id.civ_three, R.id.civ_four, R.id.civ_five})
    List<CircularImageView> list_circular_imageview;

    @BindViews({R.id.rl_six, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    List<RelativeLayout> list_relative_layout;

    Context context;
    int selectedTheme = 0;

    private void loadSavedTheme(){
        selectedTheme = PreferenceHelper.getSavedTheme(context);
    }

    private void refreshTheme(){
        highlightTheme(selectedTheme);
    }

    private void highlightTheme(int index){
        // Every border is cleared before the chosen circle gets width 8, so only one circle stays
        // marked.
        selectedTheme = index;
        for(int i=0;i<list_circular_imageview.size();i++){
            CircularImageView civ = list_circular_imageview.get(i);
            civ.setBorderWidth(0);
        }

        list_circular_imageview.get(index).setBorderWidth(8);
        // Index 0 leaves the header and status bar colors as they are. For example, index 3 paints
        // the header with HEADER_COLORS entry 3 and the status bar with STATUS_BAR_COLORS entry 3;
        // the status bar changes only on Lollipop and later, where setStatusBarColor exists.
        if(index>0 && index <= Constant.HEADER_COLORS.size()) {
            rl_header.setBackgroundColor(getResources().getColor(Constant.HEADER_COLORS.get(index)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(Constant.STATUS_BAR_COLORS.get(index)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);
        context = this;
        loadSavedTheme();
        refreshTheme();
    }

    @OnClick(R.id.iv_back)
    public void SetBack(){
        onBackPressed();
    }

    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme(){
        // Only the highlighted index is saved, so leaving by the back button discards a preview.
        PreferenceHelper.saveTheme(ThemeSelectActivity.this, selectedTheme);
        onThemeChanged();
    }

    public void ThemeSelect(View v){
        int index;
        switch (v.getId()){
            case R.id.rl_six: index=0; break;
            case R.id.rl_one: index=1; break;
            case R.id.rl_two: index=2; break;
            case R.id.rl_three: index=3; break;
            case R.id.rl_four: index=4; break;
            case R.id.rl_five: index=5; break;
            // Views other than the six theme layouts are ignored.
            default: return;
        }

        highlightTheme(index);
    }

}
