/*
 * Fills the screen from a song passed in the intent and keeps the heart icon in step with the
 * database. showSong reads the extras, writes every text view and looks up the favourite flag.
 * toggleFavourite flips that flag, writes it back and redraws the icon, while shareLyrics builds
 * its text from the same labels the screen uses. Both handlers read the song field, which showSong
 * sets in onCreate before any click.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Song;
import ads.prefs.DatabaseHelper;

/**
 * Shows one song's lyrics: title, movie, singers, music and the lyrics text. The song comes as the
 * Parcelable "SongList" extra (with its row as "Position") from the song lists. The heart marks or
 * unmarks the song as a favourite in the database; share sends the lyrics as text.
 * Started single-top, so a new song for the open screen arrives through onNewIntent.
 */
public class LyricsScrollingActivity extends BaseActivity {

    TextView tv_header_name;
    TextView tv_song_title;
    TextView tv_movie_name;
    TextView tv_singers;
    TextView tv_music;
    TextView tv_lyrics;
    ImageView iv_favourite;

    DatabaseHelper database;
    /**
     * The song on screen; each new intent replaces it.
     */
    Song song;
    /**
     * Row of the song in the list it came from, read from the extras with 0 as the default.
     */
    int position;
    /**
     * Favourite state as last read or written; showFavourite draws from this flag, not from the
     * database.
     */
    boolean isFavourite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_scrolling);
        tv_header_name = findViewById(R.id.tv_header_name);
        tv_song_title = findViewById(R.id.tv_song_title);
        tv_movie_name = findViewById(R.id.tv_movie_name);
        tv_singers = findViewById(R.id.tv_singers);
        tv_music = findViewById(R.id.tv_music);
        tv_lyrics = findViewById(R.id.tv_lyrics);
        iv_favourite = findViewById(R.id.iv_favourite);
        database = new DatabaseHelper(this);

        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavourite();
            }
        });
        findViewById(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLyrics();
            }
        });
        showSong(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new song's intent rather than the first
        // one.
        setIntent(intent);
        showSong(intent);
    }

    private void showSong(Intent intent) {
        position = intent.getIntExtra("Position", 0);
        song = intent.getParcelableExtra("SongList");
        // Without a song there is nothing to show, so the screen closes, and the return keeps the
        // null song from being read.
        if (song == null) {
            finish();
            return;
        }
        tv_header_name.setText(song.getTitle());
        tv_song_title.setText(song.getTitle());
        // Each label is a format string filled with the value, and a null value is shown as empty.
        tv_movie_name.setText(getString(R.string.song_movie_label, textOf(song.movieName)));
        tv_singers.setText(getString(R.string.song_singers_label, textOf(song.artist)));
        tv_music.setText(getString(R.string.song_music_label, textOf(song.music)));
        tv_lyrics.setText(textOf(song.lyrics));
        // The flag is read from the database for each song, so a mark made on another screen shows
        // here.
        isFavourite = database.isFavouriteSong(song.songId);
        showFavourite();
    }

    private String textOf(String value) {
        // Turns a missing field into empty text, so labels and lyrics never show null.
        return value == null ? "" : value;
    }

    private void showFavourite() {
        iv_favourite.setImageResource(isFavourite ? R.drawable.songs_ic_favourite_on : R.drawable.songs_ic_favourite_off);
        iv_favourite.setSelected(isFavourite);
    }

    /**
     * Marks or unmarks the shown song; a song that is not stored yet is stored with the mark.
     */
    private void toggleFavourite() {
        // The flag flips before the write, so setFavouriteSong gets the new state: an unmarked
        // song tapped once is stored as true.
        isFavourite = !isFavourite;
        database.setFavouriteSong(song, isFavourite);
        showFavourite();
        Toast.makeText(this, isFavourite ? R.string.song_added_favourite : R.string.song_removed_favourite, Toast.LENGTH_SHORT).show();
    }

    private void shareLyrics() {
        // Title, then the three labelled lines, a blank line and the lyrics; missing values come
        // out as empty.
        String text = song.getTitle() + "\n"
                + getString(R.string.song_movie_label, textOf(song.movieName)) + "\n"
                + getString(R.string.song_singers_label, textOf(song.artist)) + "\n"
                + getString(R.string.song_music_label, textOf(song.music)) + "\n\n"
                + textOf(song.lyrics);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, song.getTitle());
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the receiving app each time.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.song_share_title)));
    }
}
