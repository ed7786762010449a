/*
 * Builds the expandable header list for a birthday page and hands it to ActorListAdapter.
 * newInstance stores whether the page is for today, and onCreateView reads that flag back and
 * picks todayHeaders or upcomingHeaders. Both read every actor and singer with a readable birth
 * date, sorted by day of month, and group them by matching month and day against the current
 * calendar date.
 */
package com.GalnoTec.JyoMusic.Fragment.Profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.Adapter.RecyclerAdapter.ActorListAdapter;
import com.GalnoTec.JyoMusic.CustomClass.expandable.ExpandableHeaderItem;
import com.GalnoTec.JyoMusic.R;

import ads.prefs.DatabaseHelper;
import app.core.common.model.Profile;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * One page of the upcoming-birthday screen: the stored actors and singers (DatabaseHelper
 * getAllActors, getAllSingers) born today, or those whose birthday comes later, under one header
 * per month starting with the current one. Birth dates are "MM/dd/yyyy".
 */
public class BirthdayListFragment extends Fragment {

    private static final String KEY_TODAY = "today";

    public static BirthdayListFragment newInstance(boolean today) {
        BirthdayListFragment fragment = new BirthdayListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_TODAY, today);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_birthday_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_birthday);
        TextView noBirthday = rootView.findViewById(R.id.tv_no_birthday);
        // Missing arguments mean the upcoming page.
        boolean today = getArguments() != null && getArguments().getBoolean(KEY_TODAY);

        ArrayList<ExpandableHeaderItem> headers = today ? todayHeaders() : upcomingHeaders();
        // The adapter is still set when the list is empty, so the message shows over an empty
        // list.
        if (headers.isEmpty()) {
            noBirthday.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ActorListAdapter(getActivity(), headers));
        return rootView;
    }

    /** Month 1-12 and day of a "MM/dd/yyyy" date, or null when it cannot be read. */
    private static int[] monthDay(String date) {
        try {
            // Reads characters 0-1 as the month and 3-4 as the day, so "07/15/1980" gives {7, 15}.
            // A null, short or non-numeric date throws, and the exception is caught.
            return new int[]{Integer.parseInt(date.substring(0, 2)), Integer.parseInt(date.substring(3, 5))};
        } catch (Exception e) {
            return null;
        }
    }

    private ArrayList<Profile> actorsWithBirthDate() {
        ArrayList<Profile> result = new ArrayList<>();
        DatabaseHelper database = new DatabaseHelper(getActivity());
        ArrayList<Profile> profiles = new ArrayList<Profile>(database.getAllActors());
        profiles.addAll(database.getAllSingers());
        for (Profile actor : profiles) {
            // Dropping unreadable dates here lets later code index monthDay's result without a
            // null check.
            if (monthDay(actor.getBirthDate()) != null) {
                result.add(actor);
            }
        }
        Collections.sort(result, new Comparator<Profile>() {
            @Override
            public int compare(Profile a, Profile b) {
                // Sorts by day only; since each header holds a single month, children come out in
                // day order within it.
                return monthDay(a.getBirthDate())[1] - monthDay(b.getBirthDate())[1];
            }
        });
        return result;
    }

    private ArrayList<ExpandableHeaderItem> todayHeaders() {
        Calendar now = Calendar.getInstance();
        ArrayList<Profile> born = new ArrayList<>();
        for (Profile actor : actorsWithBirthDate()) {
            int[] md = monthDay(actor.getBirthDate());
            // Calendar months start at 0, hence the +1 to compare with the 1-12 month taken from
            // the date.
            if (md[0] == now.get(Calendar.MONTH) + 1 && md[1] == now.get(Calendar.DAY_OF_MONTH)) {
                born.add(actor);
            }
        }
        ArrayList<ExpandableHeaderItem> headers = new ArrayList<>();
        if (!born.isEmpty()) {
            headers.add(new ExpandableHeaderItem(getString(R.string.birthday_today), born, true));
        }
        return headers;
    }

    private ArrayList<ExpandableHeaderItem> upcomingHeaders() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        String[] monthNames = new DateFormatSymbols().getMonths();
        ArrayList<Profile> actors = actorsWithBirthDate();
        ArrayList<ExpandableHeaderItem> headers = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Walks twelve months from the current one with wrap-around: in November, i = 0, 1, 2
            // give months 11, 12, 1.
            int m = (month - 1 + i) % 12 + 1;
            ArrayList<Profile> born = new ArrayList<>();
            for (Profile actor : actors) {
                int[] md = monthDay(actor.getBirthDate());
                // In the current month only days after today count, since today's birthdays belong
                // to the today page. Earlier days of this month fall under no header.
                if (md[0] == m && (i > 0 || md[1] > day)) {
                    born.add(actor);
                }
            }
            if (!born.isEmpty()) {
                // Only the first non-empty month starts expanded, because headers is empty just
                // before that month is added. getMonths is indexed from 0 for January, hence m -
                // 1.
                headers.add(new ExpandableHeaderItem(monthNames[m - 1], born, headers.isEmpty()));
            }
        }
        return headers;
    }
}
