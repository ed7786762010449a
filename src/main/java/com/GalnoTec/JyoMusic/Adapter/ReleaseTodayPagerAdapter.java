/*
 * Follows the PagerAdapter contract: instantiateItem inflates a page, adds it to the container and
 * returns the page itself as its key. isViewFromObject then matches pages by identity, and
 * destroyItem removes that same view. Pages are built afresh each time with no recycling, and each
 * one opens the movie screen with the movie as an extra.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.GalnoTec.JyoMusic.Activity.InfoScrollingActivity;
import com.GalnoTec.JyoMusic.R;

import app.core.data.model.Movie;

import java.util.ArrayList;

/**
 * One page per movie released on this day: name, release date, lead roles and director; the tab
 * shows the movie name and a tap opens the movie screen.
 */
public class ReleaseTodayPagerAdapter extends PagerAdapter {
    private final Context context;
    private final ArrayList<Movie> movies;

    public ReleaseTodayPagerAdapter(Context context, ArrayList<Movie> movies) {
        this.context = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so a change to the list needs notifyDataSetChanged
        // on the adapter.
        return movies.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return movies.get(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Movie movie = movies.get(position);
        // attachToRoot is false because the page is added by container.addView below; adding a
        // view that already has a parent throws.
        View page = LayoutInflater.from(context).inflate(R.layout.page_release_today, container, false);
        ((TextView) page.findViewById(R.id.tv_release_movie_name)).setText(movie.getTitle());
        ((TextView) page.findViewById(R.id.tv_release_movie_date)).setText(
                context.getString(R.string.was_release) + " " + movie.getReleaseDate());
        ((TextView) page.findViewById(R.id.tv_release_movie_actors)).setText(movie.getLeadRole());
        ((TextView) page.findViewById(R.id.tv_release_movie_director)).setText(
                context.getString(R.string.directed_by) + " " + movie.getDirector());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InfoScrollingActivity.class);
                intent.putExtra("MovieList", movie);
                context.startActivity(intent);
            }
        });
        // ViewPager shows only the views that instantiateItem adds to the container.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key returned by instantiateItem is the page view itself.
        return view == object;
    }
}
