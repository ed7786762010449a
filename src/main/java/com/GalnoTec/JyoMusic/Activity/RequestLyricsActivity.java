/*
 * Collects a movie name, a song name and a free-text message, and sends them as a single request.
 * The send button runs sendRequest, which requires a non-blank song name and a network connection
 * before it builds the message and closes the screen. The header's search icon is hidden, and its
 * back icon acts as the back button.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;

import app.sync.WebRequestTask;

/**
 * Asks for the lyrics of a song the catalogue lacks: movie name, song name and a message go out
 * by the app's report mail path (WebRequestTask).
 */
public class RequestLyricsActivity extends BaseActivity {

    /**
     * Only the song name is mandatory; the movie name and message may be empty and are sent as
     * blank lines.
     */
    EditText et_movie_name, et_song_name, et_message;
    AppUtils appUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        appUtils = new AppUtils(this);
        ((TextView) findViewById(R.id.tv_header_name)).setText(getString(R.string.request_lyrics));
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });
        et_movie_name = findViewById(R.id.et_movie_name);
        et_song_name = findViewById(R.id.et_song_name);
        et_message = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { sendRequest(); }
        });
    }

    /**
     * The checks run in a fixed order, validation first and then connectivity, so a missing song
     * name is reported even when the device is offline.
     */
    private void sendRequest() {
        String songName = et_song_name.getText().toString().trim();
        // Because the text is trimmed first, input made only of spaces counts as empty; the field
        // shows an error and nothing is sent.
        if (songName.length() == 0) {
            et_song_name.setError(getString(R.string.fill_song_name));
            return;
        }
        if (!appUtils.isNetworkConnected()) {
            appUtils.showShortToast(getString(R.string.no_internet));
            return;
        }
        // Each value goes on its own labelled line, for example "Song Name: Tum Hi Ho" followed by
        // "Message: " with nothing after it when the message is blank.
        String body = "Package Name: " + getPackageName()
                + "\nDevice: " + Build.BRAND + " " + Build.MODEL + " Sdk " + Build.VERSION.SDK_INT
                + "\nMovie Name: " + et_movie_name.getText().toString().trim()
                + "\nSong Name: " + songName
                + "\nMessage: " + et_message.getText().toString().trim();
        // The subject is followed by the package name. No reference to the task is kept and no
        // result is awaited: the success toast and finish follow immediately.
        new WebRequestTask("Lyrics request 12 " + getPackageName(), body);
        appUtils.showShortToast(getString(R.string.request_sent));
        finish();
    }
}
