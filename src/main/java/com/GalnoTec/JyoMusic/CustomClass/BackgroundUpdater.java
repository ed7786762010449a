/*
 * Refreshes stored movies, then songs, then dialogs in one chained background run, with each fetch
 * task's callback starting the next step. The constructor starts the run only when the network is
 * connected and fast, the screen is off, the battery is not low and no VPN is active; it then
 * starts an UpdateDataTask with code 1. onProcessFinish merges the newest movies with the stored
 * ones, and onRecord pages in further movies. After that a song fetch starts, syncSongs walks
 * stored movies by a persisted song offset, and syncDialogs then does the same with a dialog
 * offset. Each stop path calls clearUpdating, which resets the shared Constant.isUpdating flag.
 */
package com.GalnoTec.JyoMusic.CustomClass;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.callback.RecordListener;
import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.core.common.model.MovieParser;
import app.core.data.model.ParcelItem;
import app.core.data.model.Song;
import app.core.data.sync.DialogFetchTask;
import app.sync.MovieFetchTask;
import app.core.data.sync.SongFetchTask;
import app.core.data.sync.UpdateDataTask;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to four kinds of task. Each callback either starts the next task with this object as its
 * listener or ends the run through clearUpdating.
 */
public class BackgroundUpdater  implements UpdateDataTask.OnUpdateListener, RecordListener, SongFetchTask.OnSongsListener, DialogFetchTask.OnDialogsListener {
    /**
     * lastItemId is written in case 1 of onProcessFinish and read again in case 4, so it has to
     * outlive a single callback. pageOffset holds the start of the next movie page.
     */
    private int lastItemId=0,pageOffset=0;
    private String timestamp;
    /**
     * The parse fields are reused by every callback, so they only hold meaningful values while one
     * callback runs.
     */
    private JSONObject currentJsonObject;
    private JSONArray responseArray;
    private DateFormat dateFormat;
    private Date currentDate;
    private AppUtils utility;
    private Calendar calendar;
    private DatabaseHelper database;
    MyApplication app;
    private String logTag="BackGroundUpdateService";
    Context context;
    public BackgroundUpdater(Context context) {
        app=(MyApplication) context.getApplicationContext();
        this.context=context;
        utility=new AppUtils(context);
        database=new DatabaseHelper(context);
        calendar=Calendar.getInstance();
        currentDate = calendar.getTime();
        // SimpleDateFormat prints the full year for any year pattern that is not two letters long,
        // so "yyy" still gives a four-digit year. The timestamp is taken once, at construction,
        // and is used only when syncDialogs records a finished dialog pass.
        dateFormat = new SimpleDateFormat("dd-MM-yyy HH:mm:ss");
        timestamp = dateFormat.format(currentDate);

        // The same four device conditions, plus the VPN check, are tested again before every later
        // network step, so a run stops as soon as one of them fails.
        if(utility.isNetworkConnected() && !utility.isScreenOn(context) && utility.isNetworkFast() && !utility.isBatteryLow()){
            if(utility.isVpnConnected()){
                clearUpdating();
                return;
            }
            // Code 1 sends the result to case 1 of onProcessFinish.
            UpdateDataTask fetcher = new UpdateDataTask(Constant.GetAppPackage(context), app.getAppId(), "40", "0", 1);
            fetcher.listener = this;
            fetcher.execute();
        }else{
            clearUpdating();
        }
    }
    /**
     * Walks stored movies one position at a time and fetches dialogs only for movies whose stored
     * dialogs do not match. onDialogResult calls back here after each fetch, so the walk goes on
     * until the offset reaches getRequestLimit or getMovieIdAt returns 0. A movie that needs no
     * fetch leads to a direct recursive call.
     */
    private void syncDialogs() {
        Log.d(logTag,"DialogOffset:"+ PreferenceHelper.getDialogOffset(context));
        // The offset is advanced before it is used. With a logged offset of 5, the movie at
        // position 6 is checked. The first dialog fetch of a run uses the unadvanced offset, so no
        // position is skipped.
        PreferenceHelper.setDialogOffset(context, PreferenceHelper.getDialogOffset(context) +1);
        if (utility.isNetworkConnected() && utility.isNetworkFast() && !utility.isScreenOn(context) && !utility.isBatteryLow()) {
            if(utility.isVpnConnected()){
                clearUpdating();
                return;
            }
            if(PreferenceHelper.getDialogOffset(context) < utility.getRequestLimit()) {
                int movieId = database.getMovieIdAt(PreferenceHelper.getDialogOffset(context));
                if (movieId != 0) {
                    String movieName = database.getMovieNameForDialogs(movieId);
                    if (database.getDialogs(movieId).size() > 0) {
                        // If the first stored dialog already carries the name that
                        // getMovieNameForDialogs gives, the movie counts as up to date and the
                        // walk moves on without a network request.
                        if(movieName.equals(database.getDialogs(movieId).get(0).getMovieName())){
                            syncDialogs();
                            return;
                        }else{
                            DialogFetchTask dialogTask=new DialogFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(movieId));
                            dialogTask.listener=this;
                            dialogTask.execute();
                            return;
                        }
                    } else {
                        DialogFetchTask dialogTask=new DialogFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(movieId));
                        dialogTask.listener=this;
                        dialogTask.execute();
                        return;
                    }
                } else {
                    // A movie id of 0 ends the walk. Dialogs are marked synced and the run's
                    // timestamp is stored under sync id 4.
                    PreferenceHelper.setDialogsSynced(context, true);
                    database.insertSyncDate(4, timestamp);
                }
            }else{
                // When the offset limit is reached, dialogs are marked synced but no sync date is
                // written.
                PreferenceHelper.setDialogsSynced(context, true);
            }
        }
        // Reached when the dialog pass ends or the device conditions fail. Either way the run is
        // over.
        clearUpdating();
    }

    /**
     * Works like syncDialogs but is bounded by getNetworkLimit. When it finishes it does not clear
     * the flag. Instead it starts the dialog phase with a fetch for the movie at the current
     * dialog offset.
     */
    private void syncSongs(){
        AppUtils.logDebug(logTag,"SongOffset "+ PreferenceHelper.getSongOffset(context));
        PreferenceHelper.setSongOffset(context, PreferenceHelper.getSongOffset(context) +1);
        if (utility.isNetworkConnected() && utility.isNetworkFast() && !utility.isScreenOn(context) && !utility.isBatteryLow()) {
            if(utility.isVpnConnected()){
                clearUpdating();
                return;
            }
            if(PreferenceHelper.getSongOffset(context) < utility.getNetworkLimit()){
                int movieId=database.getMovieIdAt(PreferenceHelper.getSongOffset(context));
                // No movie at this position means the songs are done, so the dialog phase begins.
                if (movieId == 0) {
                    PreferenceHelper.setSongsSynced(context, true);
                    DialogFetchTask dialogTask=new DialogFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getDialogOffset(context))));
                    dialogTask.listener=this;
                    dialogTask.execute();
                }
                else {
                    String songName = database.getSongNameForMovie(movieId);
                    String movieName = database.getMovieNameForSongs(movieId);
                    if (database.getSongs(movieId).size() > 0) {
                        // The movie is skipped when the first stored song's name matches
                        // getSongNameForMovie, or when its language matches getMovieNameForSongs.
                        // Only a movie where neither matches is fetched.
                        if (songName.equals(database.getSongs(movieId).get(0).getSongName()) || movieName.equals(database.getSongs(movieId).get(0).getLanguage())) {
                            syncSongs();
                            return;
                        }else{
                            SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(movieId));
                            songTask.listener=this;
                            songTask.execute();
                            return;
                        }
                    } else {
                        SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(movieId));
                        songTask.listener=this;
                        songTask.execute();
                        return;
                    }
                }
            }else{
                // Reaching the song limit also hands over to the dialog phase.
                PreferenceHelper.setSongsSynced(context, true);
                DialogFetchTask dialogTask=new DialogFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getDialogOffset(context))));
                dialogTask.listener=this;
                dialogTask.execute();
            }
        }else{
            // Unlike syncDialogs, this method clears the flag only when the device conditions
            // fail.
            clearUpdating();
        }
    }
    /**
     * A "No Record Found" text anywhere in the result is a substring match. It moves the walk on
     * without parsing.
     */
    @Override
    public void onDialogResult(String result,AdRequest2 request) {
        try{
            if (result.contains("No Record Found")) {
                syncDialogs();
                return;
            }
            responseArray=new JSONArray(result);
            for(int i=0;i<responseArray.length();i++){
                currentJsonObject=responseArray.getJSONObject(i);
                if(currentJsonObject!=null){
                    ParcelItem item=new ParcelItem();
                    item.dialogId=currentJsonObject.optInt("Dia_Id");
                    item.movieId=currentJsonObject.optInt("MovieId");
                    // Html.fromHtml decodes HTML entities and markup in the text fields. The date
                    // and type fields are stored as received.
                    item.movieName=Html.fromHtml(currentJsonObject.optString("MovieName")).toString();
                    item.movieType=currentJsonObject.optString("MovieType");
                    item.dialogueHindi=Html.fromHtml(currentJsonObject.optString("Dialogues_Hindi")).toString();
                    item.dialogueEnglish=Html.fromHtml(currentJsonObject.optString("Dialogues_English")).toString();
                    item.star=Html.fromHtml(currentJsonObject.optString("Star")).toString();
                    item.category=Html.fromHtml(currentJsonObject.optString("Category")).toString();
                    item.modifiedDate=currentJsonObject.optString("ModifiedDate");
                    item.releaseDate=currentJsonObject.optString("Release_Date");
                    // An update that affects 0 rows means the dialog id is not stored yet, so it
                    // is inserted instead. A dialog that already exists is overwritten in place.
                    if(database.updateDialog(item.dialogId,item.movieId,item.movieName,item.dialogueHindi,item.getDialogueText(),item.star,item.category,item.modifiedDate,item.releaseDate) == 0){
                        database.insertDialog(item.dialogId,item.movieId,item.movieName,item.dialogueHindi,item.getDialogueText(),item.star,item.category,item.modifiedDate,item.releaseDate);
                    }
                }
            }
            // Continues the walk to the next movie only after the whole response is stored.
            syncDialogs();
        }catch (Exception e){
            e.printStackTrace();
            // Any parse or database error stops the run after it is reported.
            utility.sendErrorReport(app.getAppId(),e.toString(),"OnResultOk",request);
            clearUpdating();
        }
    }
    /**
     * Used for failed movie requests. The error is reported and the run ends.
     */
    @Override
    public void onRequestError(String result,int code,AdRequest2 request) {
        utility.sendErrorReport(app.getAppId(), result, "OnError",request);
        clearUpdating();
    }
    /**
     * Handles paged movie loads started with callback id 2. Other callbackId values are ignored.
     * deleteMovies(limit, offset) runs before each page is inserted. The next page starts at
     * limit+offset: limit 20 with offset 30 gives 50. Paging continues until
     * utility.getMaxRequestSize() is reached.
     */
    @Override
    public void onRecord(String result, int callbackId,int limit,int offset) {
        if(callbackId==2){
            try{
                // This is an exact match that includes the JSON quotes, unlike the substring
                // checks in the song and dialog handlers. An empty page ends movie paging and
                // starts the song phase.
                if(result.equals("\"No Record Found\"")) {
                    PreferenceHelper.setMoviesSynced(context, true);
                    SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getSongOffset(context))));
                    songTask.listener=this;
                    songTask.execute();
                }else{
                    responseArray = new JSONArray(result);
                    // Deleting the range that the page covers before inserting it keeps movies
                    // from earlier runs from remaining alongside the new page.
                    database.deleteMovies(limit, offset);
                    for (int i = 0; i < responseArray.length(); i++) {
                        currentJsonObject=responseArray.getJSONObject(i);
                        if(currentJsonObject!=null){
                            Movie movie= MovieParser.parse(currentJsonObject);
                            database.insertMovie(movie);
                        }
                    }
                    pageOffset=limit+offset;
                    // Each page re-checks the device conditions, so paging can stop partway. The
                    // movies are then left unsynced, and the flag is cleared.
                    if(utility.isNetworkConnected() && utility.isNetworkFast() && !utility.isScreenOn(context) && !utility.isBatteryLow()) {
                        if(utility.isVpnConnected()){
                            clearUpdating();
                            return;
                        }
                        if(pageOffset < utility.getMaxRequestSize()){
                            MovieFetchTask movieTask = new MovieFetchTask(Constant.GetAppPackage(context), app.getAppId(), utility.getBatchSize(), pageOffset, 2);
                            movieTask.resultHandler = this;
                            movieTask.execute();
                        }else{
                            PreferenceHelper.setMoviesSynced(context, true);
                            SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getSongOffset(context))));
                            songTask.listener=this;
                            songTask.execute();
                        }

                    }else{
                        clearUpdating();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                clearUpdating();
            }
        }
    }
    /**
     * Handles UpdateDataTask results. Code 1 takes the newest movies, and code 4 takes an extra
     * batch that is requested when the stored boundary movie was not found.
     */
    @Override
    public void onProcessFinish(String result,int code,AdRequest2 request) {
        switch (code){
            case 1:
                // When there are no new movies, movie sync is skipped and the chain goes straight
                // to songs.
                if(result.equals("\"No Record Found\"")) {
                    PreferenceHelper.setMoviesSynced(context, true);
                    SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getSongOffset(context))));
                    songTask.listener=this;
                    songTask.execute();
                    return;
                }
                try {
                    responseArray = new JSONArray(result);
                    // id of the stored movie at position 30, used to find where new data meets stored data
                    lastItemId=0;
                    // The list must hold more than 30 movies for index 30 to exist. With exactly
                    // 30 stored, lastItemId stays 0.
                    if(database.getSavedMovies().size()>30){
                        try{
                            lastItemId=database.getSavedMovies().get(30).getId();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    // The boundary id is read before trimMovies(30) can change the stored list.
                    database.trimMovies(30);
                    boolean reachEnd = false;
                    for (int i = 0; i < responseArray.length(); i++) {
                        currentJsonObject=responseArray.getJSONObject(i);
                        if(currentJsonObject!=null){
                            Movie movie= MovieParser.parse(currentJsonObject);
                            // If lastItemId is 0 (30 or fewer stored movies, or a failed lookup),
                            // no boundary is known and every movie of this response is inserted.
                            if (lastItemId != 0 && movie.id == lastItemId) {
                                reachEnd = true;
                                break;
                            }else{
                                database.insertMovie(movie);
                            }
                        }
                    }

                    if(!reachEnd){
                        // The boundary was known but does not appear in this response, so a code 4
                        // request asks for more. Case 4 then inserts movies until it meets
                        // lastItemId.
                        if(lastItemId!=0){
                            UpdateDataTask fetcher = new UpdateDataTask(Constant.GetAppPackage(context), app.getAppId(), "10", "40", 4);
                            fetcher.listener = this;
                            fetcher.execute();
                            return;
                        }else{
                            // Reached when lastItemId is 0: the whole response was inserted, and
                            // paging from offset 30 brings the rest.
                            pageOffset=30;
                            if(utility.isNetworkConnected() && !utility.isScreenOn(context) && utility.isNetworkFast() && !utility.isBatteryLow()){
                                if(utility.isVpnConnected()){
                                    clearUpdating();
                                    return;
                                }
                                MovieFetchTask movieTask = new MovieFetchTask(Constant.GetAppPackage(context), app.getAppId(), utility.getBatchSize(), pageOffset, 2);
                                movieTask.resultHandler = this;
                                movieTask.execute();
                                return;
                            }
                        }
                    }else{
                        // The boundary was found, so the newest movies are merged and paging
                        // refreshes the rest from offset 30.
                        pageOffset=30;
                        if(utility.isNetworkConnected() && !utility.isScreenOn(context) && utility.isNetworkFast() && !utility.isBatteryLow()){
                            if(utility.isVpnConnected()){
                                clearUpdating();
                                return;
                            }
                            MovieFetchTask movieTask = new MovieFetchTask(Constant.GetAppPackage(context), app.getAppId(), utility.getBatchSize(), pageOffset, 2);
                            movieTask.resultHandler = this;
                            movieTask.execute();
                            return;
                        }
                    }
                    // Reached only when the device conditions fail before paging can start.
                    clearUpdating();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    utility.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.UPDATE_NEW_DATA:",request);
                    clearUpdating();
                }
                break;
            case 4:
                try {
                    if (result.equals("\"No Record Found\"")) {
                        PreferenceHelper.setMoviesSynced(context, true);
                        SongFetchTask songTask=new SongFetchTask(Constant.GetAppPackage(context), app.getAppId(), Integer.toString(database.getMovieIdAt(PreferenceHelper.getSongOffset(context))));
                        songTask.listener=this;
                        songTask.execute();
                        return;
                    }
                    responseArray = new JSONArray(result);

                    for (int i = 0; i < responseArray.length(); i++) {
                        currentJsonObject=responseArray.getJSONObject(i);
                        if(currentJsonObject!=null){
                            Movie movie= MovieParser.parse(currentJsonObject);
                            // Case 4 is started only with a nonzero lastItemId, so this match
                            // marks the boundary without the zero check used in case 1.
                            if (movie.id == lastItemId) {
                                break;
                            }
                            database.insertMovie(movie);
                        }
                    }
                    // Paging from offset 30 follows whether or not the boundary turned up in this
                    // batch.
                    pageOffset=30;
                    if(utility.isNetworkConnected() && !utility.isScreenOn(context) && utility.isNetworkFast() && !utility.isBatteryLow()){
                        if(utility.isVpnConnected()){
                            clearUpdating();
                            return;
                        }
                        MovieFetchTask movieTask = new MovieFetchTask(Constant.GetAppPackage(context), app.getAppId(), utility.getBatchSize(), pageOffset, 2);
                        movieTask.resultHandler = this;
                        movieTask.execute();
                    }else{
                        clearUpdating();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    utility.sendErrorReport(app.getAppId(), e.toString(), "OnProcessFinish -> case Constant.LOAD_UN_MATCH_DATA_METHOD:",request);
                    clearUpdating();
                }
                break;
        }
    }
    /**
     * Mirrors onDialogResult for songs. The records are stored one by one and then syncSongs moves
     * on to the next movie.
     */
    @Override
    public void onSongsReceived(String result,AdRequest2 request) {
        try{
            if (result.contains("No Record Found")) {
                syncSongs();
                return;
            }
            responseArray = new JSONArray(result);
            for (int i = 0; i < responseArray.length(); i++) {
                currentJsonObject=responseArray.getJSONObject(i);
                if(currentJsonObject!=null){
                    Song song=new Song();
                    song.songId=currentJsonObject.optInt("SongId");
                    song.movieId=currentJsonObject.optInt("MovieId");
                    song.songName=Html.fromHtml(currentJsonObject.optString("SongName")).toString();
                    song.lyrics=currentJsonObject.optString("Lyrics");
                    song.artist=Html.fromHtml(currentJsonObject.optString("Artist")).toString();
                    song.releaseDate=currentJsonObject.optString("ReleaseDate");
                    song.modifiedDate=currentJsonObject.optString("ModifiedDate");
                    song.updateSongDate=currentJsonObject.optString("UpdateSongDate");
                    // lastModifiedDate and modifiedDate both come from the same "ModifiedDate"
                    // field. lastModifiedDate is the one passed to insertSong.
                    song.lastModifiedDate=currentJsonObject.optString("ModifiedDate");
                    song.actors=Html.fromHtml(currentJsonObject.optString("Actors_Actresses")).toString();
                    song.movieName=Html.fromHtml(currentJsonObject.optString("MovieName")).toString();
                    song.language=currentJsonObject.optString("Language");
                    song.music=currentJsonObject.optString("Music");
                    // updateSong receives the movie's stored song name and movie name, together
                    // with false. A result of 0 rows leads to an insert that carries the same two
                    // values.
                    if (database.updateSong(song,database.getSongNameForMovie(song.movieId), database.getMovieNameForSongs(song.movieId),false) == 0) {
                        database.insertSong(song.songId, song.movieId, song.songName, song.releaseDate,
                                song.artist, song.lyrics,database.getSongNameForMovie(song.movieId), database.getMovieNameForSongs(song.movieId),
                                song.lastModifiedDate,song.actors,song.movieName,song.language,song.music);
                    }
                }
            }
            syncSongs();
        }catch (Exception e){
            utility.sendErrorReport(app.getAppId(),e.toString(),"OnProcessFinish",request);
            clearUpdating();
            e.printStackTrace();
        }
    }
    /**
     * The single place that resets the shared isUpdating flag. Every error path and every path
     * that ends the run comes through here.
     */
    public void clearUpdating(){
        Constant.isUpdating=false;
    }

    /**
     * Reports a failed song or dialog request and ends the run, so the chain does not stall
     * waiting for a callback.
     */
    @Override
    public void onFailure(String error,AdRequest2 request) {
        utility.sendErrorReport(app.getAppId(), error, "OnError",request);
        clearUpdating();
    }

    /**
     * Reports the error and, like onFailure, clears Constant.isUpdating.
     */
    @Override
    public void onErrorResult(String error,AdRequest2 request) {
        utility.sendErrorReport(app.getAppId(), error, "OnErrorResult",request);
        clearUpdating();
    }
}
