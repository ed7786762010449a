package com.GalnoTec.JyoMusic.Activity;

import android.os.Bundle;
import android.view.View;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.Fragment.Songs.SongSearchFragment;
import com.GalnoTec.JyoMusic.R;

/**
 * Song search (drawer "song search"): a query over the songs on the server and in the database,
 * done by SongSearchFragment; a result opens its lyrics.
 */
public class SongSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_search);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_song_search, new SongSearchFragment())
                    .commit();
        }
    }
}
