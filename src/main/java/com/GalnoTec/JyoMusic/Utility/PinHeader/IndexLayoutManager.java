/*
 * A FrameLayout that inflates a side-header layout into itself and, once a RecyclerView is
 * attached, keeps a floating TextView showing the uppercase index character of the topmost visible
 * row. onFinishInflate must run before attachRecyclerView, because it creates the scroll listener
 * and binds headerText. Each scroll then calls updateHeader, which reads the header_text view
 * inside the first two visible children. It hides, shows or fades those rows' own headers
 * depending on scroll direction and on whether the two rows share an index character.
 */
package com.GalnoTec.JyoMusic.Utility.PinHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.GalnoTec.JyoMusic.R;

import androidx.core.view.ViewCompat;

public class  IndexLayoutManager extends FrameLayout {
	private RecyclerView.OnScrollListener scrollListener;
	private TextView headerText;
	private RecyclerView recyclerView;

	public IndexLayoutManager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Any header text starting with a digit maps to '#', so "1999" and "2Pac" share one section;
	 * an empty text throws from charAt(0).
	 */
	private char getIndexChar(TextView headerText) {
		if (Character.isDigit(headerText.getText().charAt(0))) {
			return '#';
		} else {
			return headerText.getText().charAt(0);
		}

	}
	private void bindViews() {
		headerText = (TextView) findViewById(R.id.header_text);
	}
	/**
	 * Compares index characters ignoring case, so rows starting "1" and "2" are both in the '#'
	 * section.
	 */
	private Boolean isNewSection(TextView sectionView, TextView compareSectionView) {
		if (isSameLetter(getIndexChar(sectionView), getIndexChar(compareSectionView)))
			return false;
		else
			return true;
	}
	/**
	 * Both characters are lower-cased first, so 'a' and 'A' count as the same letter.
	 */
	private Boolean isSameLetter(char first, char last) {
		if ((Character.toLowerCase(first)) == (Character.toLowerCase(last))) return true;
		else return false;
	}
	/**
	 * Margins are in pixels and are only applied when the layout params support margins; otherwise
	 * the view is left unchanged.
	 */
	public static void setViewMargins(View view, int left, int top, int right, int bottom) {
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			p.setMargins(left, top, right, bottom);
			view.requestLayout();
		}
	}

	private RecyclerView.OnScrollListener getListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only the sign of dy is used by updateHeader; dx is passed along but not read.
				updateHeader(recyclerView, dx, dy);
			}
		};
	}


	public void attachRecyclerView(RecyclerView listView) {
		recyclerView = listView;
		// Offsets the list 24 pixels from the top of this layout.
		setViewMargins(recyclerView,0,24,0,0);
		// scrollListener is only non-null once onFinishInflate has run.
		recyclerView.addOnScrollListener(scrollListener);
		// Zero deltas set the floating letter without entering either scroll-direction branch.
		updateHeader(listView, 0f, 0f);
	}
	public void clearHeader() {
	}
	public void showHeader() {
		headerText.setVisibility(View.VISIBLE);
	}
	// Pins the index letter of the first visible item and fades its inline header as the next section scrolls in.
	public void updateHeader(RecyclerView view, float dx, float dy) {

		// Needs at least three laid-out children; with fewer, control goes to clearHeader.
		if (recyclerView != null && recyclerView.getChildCount() > 2) {
			showHeader();
			View firstVisibleView = recyclerView.getChildAt(0);
			View followingSectionView = recyclerView.getChildAt(1);

			TextView firstPinnedHeader = (TextView) firstVisibleView.findViewById(R.id.header_text);
			TextView followingPinnedHeader = (TextView) followingSectionView.findViewById(R.id.header_text);

			int childCount = recyclerView.getChildCount();
			// Adapter position of the top child, used to derive the neighbouring positions below.
			int firstVisibleItem = recyclerView.getChildPosition(firstVisibleView);
			int nextItem =  firstVisibleItem+1;
			int lastItem = firstVisibleItem+childCount;
			headerText.setText(String.valueOf(getIndexChar(firstPinnedHeader)).toUpperCase());
			headerText.setVisibility(View.VISIBLE);
			ViewCompat.setAlpha(firstPinnedHeader,1);

			if (dy > 0) {
				if (nextItem <= lastItem) {
					if (!isNewSection(firstPinnedHeader, followingPinnedHeader)) {
						firstPinnedHeader.setVisibility(View.INVISIBLE);
						headerText.setVisibility(VISIBLE);
					} else {
						headerText.setVisibility(INVISIBLE);
						firstPinnedHeader.setVisibility(View.VISIBLE);
						// Fades the row's inline header as it scrolls off: at y = -30 with a
						// 60-pixel header, margin is 0.5 and alpha 0.5.
						float margin = Math.abs(ViewCompat.getY(firstVisibleView)) / firstPinnedHeader.getHeight();
						ViewCompat.setAlpha(firstPinnedHeader,1 - margin);
						followingPinnedHeader.setVisibility(View.VISIBLE);
					}
				}
			} else if (dy < 0) {
				if (nextItem <= lastItem) {
					firstPinnedHeader.setVisibility(View.INVISIBLE);
					// While scrolling up, the next row's header stays hidden whenever both rows
					// are in the same section.
					if (!isNewSection(firstPinnedHeader, followingPinnedHeader) && getIndexChar(firstPinnedHeader)==getIndexChar(followingPinnedHeader) || !isNewSection(firstPinnedHeader, followingPinnedHeader)) {
						followingPinnedHeader.setVisibility(View.INVISIBLE);
					} else {
						headerText.setVisibility(INVISIBLE);
						firstPinnedHeader.setVisibility(View.VISIBLE);
						float margin = Math.abs(ViewCompat.getY(firstVisibleView) / firstPinnedHeader.getHeight());
						ViewCompat.setAlpha(firstPinnedHeader,1 - margin);
						followingPinnedHeader.setVisibility(View.VISIBLE);
					}
				}
			}
			// Whenever the floating letter is visible, the top row's inline header is hidden so
			// the letter never appears twice.
			if (headerText.getVisibility() == View.VISIBLE) {
				firstPinnedHeader.setVisibility(View.INVISIBLE);
			}
		} else {
			clearHeader();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attaching to this view makes header_text findable by bindViews, so inflation must come
		// first.
		LayoutInflater.from(getContext()).inflate(R.layout.pinned_header_listview_side_header, this, true);
		scrollListener = getListener();
		bindViews();
	}
}
