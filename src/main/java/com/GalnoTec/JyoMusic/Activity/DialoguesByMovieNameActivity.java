package com.GalnoTec.JyoMusic.Activity;

import android.text.Html;

import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.Constant;

import org.json.JSONObject;

import app.core.common.model.AdRequest2;
import app.core.common.model.CountRecord;
import app.core.data.model.ParcelItem;
import app.core.data.sync.DialogFetchTask;

import java.util.ArrayList;

/**
 * Movies that have dialogues, with their dialogue counts, kept as count records of type
 * "MovieByDialogues" (the record's id is the movie id). A movie's dialogues come from the server
 * by its id (DialogFetchTask) or, offline, from the database, and open the same way as a
 * category's.
 */
public class DialoguesByMovieNameActivity extends DialoguesByCategoryActivity implements DialogFetchTask.OnDialogsListener {

    @Override
    String getHeader() {
        return getString(R.string.dialogues_by_movie_header);
    }

    @Override
    String getGroupType() {
        return "MovieByDialogues";
    }

    @Override
    String getGroupUrl() {
        return Constant.GetAllMovieDialoguesCount();
    }

    @Override
    CountRecord parseGroup(JSONObject data) {
        CountRecord group = new CountRecord();
        group.id = data.optInt("MovieId");
        group.name = Html.fromHtml(data.optString("MovieName")).toString();
        group.dialogueCount = data.optInt("DialougesCount");
        return group;
    }

    @Override
    void fetchDialogues(CountRecord group) {
        DialogFetchTask task = new DialogFetchTask(Constant.GetAppPackage(this), myApplication.getAppId(), Integer.toString(group.getId()));
        task.listener = this;
        task.execute();
    }

    @Override
    ArrayList<ParcelItem> loadKeptDialogues(CountRecord group) {
        return new ArrayList<>(database.getDialogs(group.getId()));
    }

    @Override
    public void onDialogResult(String result, AdRequest2 request) {
        onDialoguesResult(result, request);
    }

    @Override
    public void onErrorResult(String error, AdRequest2 request) {
        onFetchThrow(error, GROUP_DIALOGUES, request);
    }
}
