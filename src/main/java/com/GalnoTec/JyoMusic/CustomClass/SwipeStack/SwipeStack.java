/*
 * Shows an Adapter's items as a stack of at most three cards and lets the user throw the top one
 * aside. fillStack tops the stack up from currentPosition, offsets and scales each card by its
 * depth, and gives only the top card the touch listener. That listener drags and tilts the card,
 * and once the drag passes a third of the width it calls swipeOut. swipeOut animates the card off,
 * removes it, advances currentPosition and reports the swipe, then either refills or signals
 * onStackEmpty. setAdapter and resetStack rebuild the stack from position 0.
 */
package com.GalnoTec.JyoMusic.CustomClass.SwipeStack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards from an Adapter, the card of the current position on top and the next few
 * behind it. Dragging the top card sideways past a third of the width throws it out and brings up
 * the next one; a shorter drag lets it spring back.
 */
public class SwipeStack extends FrameLayout {

    private static final int STACK_SIZE = 3;
    private static final int STACK_SPACING_DP = 16;
    private static final long ANIMATION_DURATION = 200;

    private Adapter adapter;
    private SwipeListener listener;
    private int currentPosition;
    private View topView;
    private float downX;

    public interface SwipeListener {
        void onCardSwiped(int position);

        void onCardChanged(int position);

        void onStackEmpty();
    }

    public SwipeStack(Context context) {
        super(context);
    }

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeStack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        resetStack();
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Starts the stack over from the first card. */
    public void resetStack() {
        currentPosition = 0;
        removeAllViews();
        fillStack();
    }

    private void fillStack() {
        // Cards are added below the ones already there, so the top card stays on top.
        while (adapter != null && getChildCount() < STACK_SIZE && currentPosition + getChildCount() < adapter.getCount()) {
            View card = adapter.getView(currentPosition + getChildCount(), null, this);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(card, 0, params);
        }
        float spacing = STACK_SPACING_DP * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            // Depth 0 is the last child, the top card; at density 2 the card at depth 2 sits 64 px
            // lower and is scaled to 0.9.
            int depth = getChildCount() - 1 - i;
            View card = getChildAt(i);
            card.setTranslationY(depth * spacing);
            card.setScaleX(1f - depth * 0.05f);
            card.setScaleY(1f - depth * 0.05f);
            // Clears listeners from an earlier round so that only the top card reacts to touches.
            card.setOnTouchListener(null);
        }
        topView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        if (topView != null) {
            topView.setOnTouchListener(new CardTouchListener());
            if (listener != null) {
                // Fires on every refill and reset, so the position is reported each time a new
                // card comes to the top.
                listener.onCardChanged(currentPosition);
            }
        }
    }

    private void swipeOut(final View card, float direction) {
        card.setOnTouchListener(null);
        // Slides the card two widths toward the swiped side, far enough to leave the view before
        // it is removed.
        card.animate().translationX(direction * getWidth() * 2).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Detaches this end listener from the card's animator, which would
                        // otherwise keep it for any later animation on that view.
                        card.animate().setListener(null);
                        removeView(card);
                        int swiped = currentPosition;
                        currentPosition++;
                        if (listener != null) {
                            listener.onCardSwiped(swiped);
                        }
                        // After the last item is swiped, currentPosition equals the count, so
                        // nothing is refilled and only onStackEmpty is called.
                        if (currentPosition >= adapter.getCount()) {
                            if (listener != null) {
                                listener.onStackEmpty();
                            }
                        } else {
                            fillStack();
                        }
                    }
                });
    }

    private class CardTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    view.setTranslationX(dx);
                    // The tilt grows with the drag, 15 degrees for one full width; max(1, ...)
                    // avoids dividing by zero before layout.
                    view.setRotation(15f * dx / Math.max(1, getWidth()));
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float moved = event.getRawX() - downX;
                    // E.g. on a 900 px wide stack a drag beyond 300 px either way throws the card
                    // out, and signum gives -1 or 1 for the side.
                    if (Math.abs(moved) > getWidth() / 3f) {
                        swipeOut(view, Math.signum(moved));
                    } else {
                        // Shorter drags, and cancelled gestures too, animate back to the centre
                        // and upright.
                        view.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION);
                    }
                    return true;
            }
            return false;
        }
    }
}
