/*
 * Keeps two lists: allItems, the list the caller passes in, and items, the filtered copy that
 * every position, section and pinned-header call works on. buildSections scans items once into
 * parallel arrays of section letters and the start row of each section. It must run after every
 * change to items, as the constructor, setItems and publishResults do. getView and the section and
 * pinned-header methods all read those arrays, while onScroll drives the pinned header and
 * forwards to scrollListener. lastConstraint remembers the last published query so that setItems
 * can apply it again.
 */
package com.GalnoTec.JyoMusic.Adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedHeaderListView;
import com.GalnoTec.JyoMusic.CustomClass.PinnedHeader.PinnedScrollListener;
import com.GalnoTec.JyoMusic.R;

import app.core.common.model.CountRecord;

import java.util.ArrayList;

/**
 * A–Z list of actor or singer names with their song count (or dialogue count), for a
 * PinnedHeaderListView: the first row of each letter shows the letter, the letter of the top
 * row stays pinned, and the fast-scroll bar jumps by letter. The name filter works on the full
 * list; every position the screens pass in is a position in the filtered list.
 */
public class SingerListAdapter extends BaseAdapter implements Filterable, SectionIndexer,
        AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final boolean showDialogueCount;
    /**
     * The caller's list, which is only read here and never changed.
     */
    private ArrayList<CountRecord> allItems;
    /**
     * Always a list of its own, either the constructor's copy or filterItems' result, so filtering
     * never alters allItems.
     */
    private ArrayList<CountRecord> items;
    /**
     * sections and sectionStarts are parallel arrays: sections[i] is a letter and sectionStarts[i]
     * is the items index of that section's first row.
     */
    private String[] sections = new String[0];
    private int[] sectionStarts = new int[0];
    private boolean headersVisible = true;
    /**
     * 0 means no colour has been set, and the layout's own colours are kept.
     */
    private int textColor;
    private int backgroundColor;
    private NameFilter filter;
    /**
     * Starts empty, so setItems called before any filter keeps the full list.
     */
    private CharSequence lastConstraint = "";

    /** Told about every scroll so the screen can load the next page at the end of the list. */
    public PinnedScrollListener scrollListener;

    public SingerListAdapter(Context context, ArrayList<CountRecord> items, LayoutInflater inflater, boolean showDialogueCount) {
        this.context = context;
        this.inflater = inflater;
        this.showDialogueCount = showDialogueCount;
        this.allItems = items;
        this.items = new ArrayList<>(items);
        buildSections();
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /** Letters are shown only on the unfiltered list. */
    public void setHeadersVisible(boolean visible) {
        headersVisible = visible;
        notifyDataSetChanged();
    }

    /** Replaces the full list (e.g. after a page was appended) and filters it again. */
    public void setItems(ArrayList<CountRecord> newItems) {
        allItems = newItems;
        items = filterItems(lastConstraint);
        buildSections();
    }

    public CountRecord getListItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever the filter changes.
        return position;
    }

    private static String sectionOf(CountRecord record) {
        // Leading spaces are trimmed, and blank names or names starting with a non-letter go to
        // "#"; " anna" gives "A" and "9 lives" gives "#".
        String name = record.getName().trim();
        if (name.length() == 0) {
            return "#";
        }
        char first = Character.toUpperCase(name.charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    private void buildSections() {
        ArrayList<String> letters = new ArrayList<>();
        ArrayList<Integer> starts = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String letter = sectionOf(items.get(i));
            // A new section starts whenever the letter differs from the previous row's. Names
            // Anna, Amir, Bela, 9 lives give sections A, B, # with starts 0, 2, 3. An unsorted
            // list repeats letters, such as A, B, A.
            if (letters.isEmpty() || !letters.get(letters.size() - 1).equals(letter)) {
                letters.add(letter);
                starts.add(i);
            }
        }
        sections = letters.toArray(new String[0]);
        sectionStarts = new int[starts.size()];
        for (int i = 0; i < sectionStarts.length; i++) {
            sectionStarts[i] = starts.get(i);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.single_raw_hint, parent, false);
            // This is done only on inflate, because recycled rows keep it hidden.
            view.findViewById(R.id.iv_actor).setVisibility(View.GONE);
        }
        CountRecord record = items.get(position);
        TextView header = view.findViewById(R.id.header_text);
        TextView name = view.findViewById(R.id.tv_single_raw);
        TextView count = view.findViewById(R.id.tv_count);
        int section = getSectionForPosition(position);
        // A row shows its letter only when it is the first row of its section; with starts 0, 2, 3
        // those are rows 0, 2 and 3.
        boolean firstOfSection = headersVisible && sectionStarts.length > 0 && getPositionForSection(section) == position;
        header.setText(sectionOf(record));
        // INVISIBLE rather than GONE keeps the letter's space, so the names stay in one column.
        header.setVisibility(firstOfSection ? View.VISIBLE : View.INVISIBLE);
        if (textColor != 0) {
            header.setTextColor(textColor);
            name.setTextColor(textColor);
            count.setTextColor(textColor);
        }
        name.setText(record.getName());
        // A count of 12 is shown as "(12)".
        int n = showDialogueCount ? record.getDialogueCount() : record.getSongCount();
        count.setText("(" + n + ")");
        return view;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // With no rows there are no sections, and 0 is returned.
        if (sectionStarts.length == 0) {
            return 0;
        }
        // Out-of-range indexes are clamped: with three sections, −1 maps to row 0 and 7 to the
        // start of the last section.
        if (section < 0) {
            section = 0;
        }
        if (section >= sectionStarts.length) {
            section = sectionStarts.length - 1;
        }
        return sectionStarts[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        int section = 0;
        // The linear scan keeps the last section that starts at or before the position. With
        // starts 0, 2, 3, position 2 gives section 1 and position 9 gives section 2.
        for (int i = 0; i < sectionStarts.length; i++) {
            if (sectionStarts[i] <= position) {
                section = i;
            } else {
                break;
            }
        }
        return section;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // There is no pinned header while letters are hidden, while the list is empty, or when the
        // position lies outside items.
        if (!headersVisible || position < 0 || position >= items.size() || sectionStarts.length == 0) {
            return PINNED_HEADER_GONE;
        }
        int nextSection = getSectionForPosition(position) + 1;
        // PUSHED_UP is returned when the row after the top row starts the next section, so the
        // pinned letter can slide out as the new one arrives. With starts 0, 2, 3, top row 1 is
        // pushed up and top row 0 stays visible.
        if (nextSection < sectionStarts.length && sectionStarts[nextSection] == position + 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // The pinned view may be the TextView itself or a layout that holds header_text.
        TextView text = header instanceof TextView ? (TextView) header : (TextView) header.findViewById(R.id.header_text);
        text.setText(sections[getSectionForPosition(position)]);
        text.setVisibility(View.VISIBLE);
        // Same column as the rows' own letter, so the pinned letter covers it.
        text.setWidth(context.getResources().getDimensionPixelSize(R.dimen.name_padding));
        text.setGravity(Gravity.CENTER);
        if (textColor != 0) {
            text.setTextColor(textColor);
        }
        header.setBackgroundColor(backgroundColor);
        // alpha arrives in the range 0–255, while View.setAlpha takes 0–1; 128 gives about 0.5.
        header.setAlpha(alpha / 255f);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The pinned header is updated on each scroll event before the screen's listener hears of
        // it.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
        if (scrollListener != null) {
            scrollListener.onPinnedScroll(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private ArrayList<CountRecord> filterItems(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString().toLowerCase().trim();
        if (query.length() == 0) {
            // A copy is returned, so items and allItems stay separate lists.
            return new ArrayList<>(allItems);
        }
        ArrayList<CountRecord> result = new ArrayList<>();
        for (CountRecord record : allItems) {
            // A case-insensitive substring test on the name; "an" keeps both "Anna" and "Dan".
            if (record.getName().toLowerCase().contains(query)) {
                result.add(record);
            }
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Created once and reused on every later call.
            filter = new NameFilter();
        }
        return filter;
    }

    /** Keeps the names that contain the (lowercased) text. */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            ArrayList<CountRecord> result = filterItems(constraint);
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stored so that setItems can apply the same query to a new full list.
            lastConstraint = constraint == null ? "" : constraint;
            items = (ArrayList<CountRecord>) results.values;
            // Sections are rebuilt before notifying, so getView reads indexes that match the new
            // items.
            buildSections();
            notifyDataSetChanged();
        }
    }
}
