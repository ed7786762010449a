/*
 * Stand-in for the old support library's android.support.v7.widget.RecyclerView, which the served
 * com.sothree.slidinguppanel:library:3.4.0 AAR names when it looks for a scrollable child. The app
 * uses AndroidX's RecyclerView, so no view is ever of this type; only the members the AAR names.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {

    public RecyclerView(Context context) {
        super(context);
    }

    public abstract Adapter getAdapter();

    public abstract LayoutManager getLayoutManager();

    public abstract int getChildLayoutPosition(View child);

    public abstract static class Adapter {
        public abstract int getItemCount();
    }

    public abstract static class LayoutManager {
        public abstract int getDecoratedBottom(View child);

        public abstract int getDecoratedMeasuredHeight(View child);

        public abstract int getDecoratedTop(View child);
    }
}
