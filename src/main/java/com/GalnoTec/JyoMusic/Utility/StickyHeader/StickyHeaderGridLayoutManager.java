/*
 * A GridLayoutManager whose span lookup asks the attached list's adapter for each position's view
 * type, so header rows fill the row and items take one column. While attached to a window it adds
 * a PinnedHeaderDecoration, and it removes it on detach. The decoration binds one reused header
 * holder to the section of the first visible child, measures it at the list width, draws it over
 * the top of the list and shifts it up when the next header comes within its height plus the
 * shadow.
 */
package com.GalnoTec.JyoMusic.Utility.StickyHeader;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid for a StickyHeaderAdapter: header rows take the whole width, items one column each. The
 * header of the section at the top stays pinned over the list, with a shadow of the given size
 * under it, until the next section's header pushes it up.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private int headerShadowSize;
    private RecyclerView recyclerView;
    private final RecyclerView.ItemDecoration pinnedHeader = new PinnedHeaderDecoration();

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before attach recyclerView is null, so every position takes one span until then.
                RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
                if (adapter != null && adapter.getItemViewType(position) == StickyHeaderAdapter.TYPE_HEADER) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    public void setHeaderShadowSize(int size) {
        headerShadowSize = size;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The span lookup reads the adapter through this field, so it is set here and cleared on
        // detach.
        recyclerView = view;
        view.addItemDecoration(pinnedHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(pinnedHeader);
        recyclerView = null;
    }

    private class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder header;
        private final Paint shadowPaint = new Paint();

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof StickyHeaderAdapter) || parent.getChildCount() == 0) {
                return;
            }
            StickyHeaderAdapter adapter = (StickyHeaderAdapter) parent.getAdapter();
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            // A first child without an adapter position (-1) or past the last section leaves
            // nothing pinned.
            int section = first < 0 ? -1 : adapter.getPositionSection(first);
            if (section < 0) {
                return;
            }
            // The holder is made once and rebound every frame; it is only drawn, never added to
            // the RecyclerView.
            if (header == null) {
                header = adapter.onCreateHeaderViewHolder(parent, 0);
            }
            adapter.onBindHeaderViewHolder((StickyHeaderAdapter.StickyHeaderViewHolder) header, section);
            View view = header.itemView;
            // Measured at the exact list width and its own height, then laid out at 0,0, since it
            // is drawn by hand.
            view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The next section's header row pushes the pinned one up when it reaches it.
            int top = 0;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                // Example: header 100 px, shadow 8 px, next header's top at 60 gives top = min(0,
                // 60 - 100 - 8) = -48, so the pinned header slides up 48 px; a top of 108 or more
                // leaves it at 0.
                if (position > first && position >= 0 && adapter.getItemViewType(position) == StickyHeaderAdapter.TYPE_HEADER
                        && child.getTop() < view.getHeight() + headerShadowSize) {
                    top = Math.min(0, child.getTop() - view.getHeight() - headerShadowSize);
                    break;
                }
            }
            canvas.save();
            canvas.translate(0, top);
            view.draw(canvas);
            // The shadow is a gradient from translucent black to transparent in the band just
            // under the header, so it moves with the header.
            if (headerShadowSize > 0) {
                shadowPaint.setShader(new LinearGradient(0, view.getHeight(), 0, view.getHeight() + headerShadowSize,
                        0x44000000, 0x00000000, Shader.TileMode.CLAMP));
                canvas.drawRect(0, view.getHeight(), view.getWidth(), view.getHeight() + headerShadowSize, shadowPaint);
            }
            canvas.restore();
        }
    }
}
