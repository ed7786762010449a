/*
 * Shows one movie's dialogues in a two-line list. They come from a DialogFetchTask request when
 * the device is online without a VPN, and from DatabaseHelper otherwise. onCreateView restores the
 * movie, binds the views and starts loading. The task reports back through onDialogResult or
 * onErrorResult, and a result is parsed from a JSON array, written to the database row by row and
 * shown. Both callbacks return early once the fragment is no longer added, because they may arrive
 * after it has left its activity.
 */
package com.GalnoTec.JyoMusic.Fragment.MovieInfo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.GalnoTec.JyoMusic.Application.MyApplication;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.Constant;

import ads.prefs.DatabaseHelper;
import app.core.common.model.AdRequest2;
import app.core.data.model.Movie;
import app.core.data.model.ParcelItem;
import app.core.data.sync.DialogFetchTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Dialogues tab of a movie's details: the movie's dialogues (text and star) from the
 * server (then stored) when online, or from the database offline.
 */
public class MovieDialoguesFragment extends Fragment implements DialogFetchTask.OnDialogsListener {

    Movie movie;
    ListView listView;
    ProgressBar progressBar;
    TextView tv_no_dialogues;
    DatabaseHelper database;
    AppUtils appUtils;

    /**
     * The movie is also kept in the arguments, so a fragment the system recreates still has it.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;
        Bundle bundle = new Bundle();
        bundle.putParcelable("MovieList", movie);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_dialogues, container, false);
        // Only when setMovie was not called on this instance, as after the system recreates the
        // fragment from its arguments.
        if (movie == null && getArguments() != null) {
            movie = getArguments().getParcelable("MovieList");
        }
        listView = view.findViewById(R.id.lv_movie_dialogues);
        progressBar = view.findViewById(R.id.pb_movie_dialogues);
        tv_no_dialogues = view.findViewById(R.id.tv_no_dialogues);
        database = new DatabaseHelper(getActivity());
        appUtils = new AppUtils(getActivity());
        loadDialogues();
        return view;
    }

    private void loadDialogues() {
        // Without a movie there is nothing to request, so the empty message is shown at once.
        if (movie == null) {
            tv_no_dialogues.setVisibility(View.VISIBLE);
            return;
        }
        // A VPN connection counts as offline here, which sends the fragment to the stored
        // dialogues.
        if (appUtils.isNetworkConnected() && !appUtils.isVpnConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            MyApplication app = (MyApplication) getActivity().getApplication();
            DialogFetchTask task = new DialogFetchTask(Constant.GetAppPackage(getActivity()), app.getAppId(), Integer.toString(movie.getId()));
            task.listener = this;
            task.execute();
        } else {
            // Copied into an ArrayList because showDialogues takes that type.
            showDialogues(new ArrayList<>(database.getDialogs(movie.getId())));
        }
    }

    private void showDialogues(final ArrayList<ParcelItem> dialogues) {
        tv_no_dialogues.setVisibility(dialogues.size() > 0 ? View.GONE : View.VISIBLE);
        // simple_list_item_2 has two text views: getView fills text1 with the dialogue text and
        // text2 with the star, replacing the text that ArrayAdapter writes into text1 from
        // toString.
        listView.setAdapter(new ArrayAdapter<ParcelItem>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1, dialogues) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ParcelItem dialogue = dialogues.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(dialogue.getDialogueText());
                ((TextView) row.findViewById(android.R.id.text2)).setText(dialogue.getStar());
                return row;
            }
        });
    }

    @Override
    public void onDialogResult(String result, AdRequest2 request) {
        // Touching the views or getActivity after detachment would fail, so late results are
        // dropped.
        if (!isAdded()) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        ArrayList<ParcelItem> dialogues = new ArrayList<>();
        try {
            // A reply containing this text counts as no dialogues, which leaves the list empty and
            // shows the empty message.
            if (!result.contains("No Record Found")) {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // the same keys the background update stores dialogues from
                    ParcelItem item = new ParcelItem();
                    item.dialogId = object.optInt("Dia_Id");
                    item.movieId = object.optInt("MovieId");
                    item.movieName = Html.fromHtml(object.optString("MovieName")).toString();
                    item.movieType = object.optString("MovieType");
                    item.dialogueHindi = Html.fromHtml(object.optString("Dialogues_Hindi")).toString();
                    item.dialogueEnglish = Html.fromHtml(object.optString("Dialogues_English")).toString();
                    item.star = Html.fromHtml(object.optString("Star")).toString();
                    item.category = Html.fromHtml(object.optString("Category")).toString();
                    item.modifiedDate = object.optString("ModifiedDate");
                    item.releaseDate = object.optString("Release_Date");
                    dialogues.add(item);
                    // Updates first and inserts only when no row changed, so a dialogue already
                    // stored is overwritten rather than duplicated.
                    if (database.updateDialog(item.dialogId, item.movieId, item.movieName, item.dialogueHindi, item.getDialogueText(), item.star, item.category, item.modifiedDate, item.releaseDate) == 0) {
                        database.insertDialog(item.dialogId, item.movieId, item.movieName, item.dialogueHindi, item.getDialogueText(), item.star, item.category, item.modifiedDate, item.releaseDate);
                    }
                }
            }
        } catch (Exception e) {
            // Items parsed before a failure stay in the list and are still shown below.
            e.printStackTrace();
        }
        showDialogues(dialogues);
    }

    @Override
    public void onErrorResult(String error, AdRequest2 request) {
        if (!isAdded()) {
            return;
        }
        // On error nothing is read from the database; only the empty message is shown.
        progressBar.setVisibility(View.GONE);
        tv_no_dialogues.setVisibility(View.VISIBLE);
    }
}
