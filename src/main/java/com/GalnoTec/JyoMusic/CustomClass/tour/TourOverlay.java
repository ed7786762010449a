/*
 * Builds a full-screen layer over the activity's content view for one step of a guided tour. The
 * setters only store settings; show reads them all, inflates the bubble layout, styles it and
 * attaches a new OverlayView. OverlayView measures the target's window position relative to itself
 * on each layout and draw, places the bubble from that rectangle and the gravity, and draws the
 * dim and the ring. Touches that reach the layer itself are consumed, and on release they go to
 * the outside-touch listener and may dismiss the layer. Settings must be set before show, because
 * a layer already on screen is not restyled.
 */
package com.GalnoTec.JyoMusic.CustomClass.tour;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Tour step overlay: dims the screen, rings the target view and shows a bubble layout next to it
 * (below it for Gravity.BOTTOM, above for Gravity.TOP, centred on it otherwise). One overlay is
 * reused across steps: set a new target and layout, then show again.
 */
public class TourOverlay {
    private final Activity activity;
    private View target;
    private int backgroundColor = 0xEE4D4D4D;
    private int textColor = Color.WHITE;
    private float cornerRadius;
    private float padding;
    private int margin;
    private int layoutRes;
    private int gravity = Gravity.BOTTOM;
    private boolean dismissOnTouch;
    private View.OnTouchListener outsideTouchListener;
    /**
     * Keyed by view id inside the bubble layout; show skips any id the layout does not contain.
     */
    private final SparseArray<View.OnClickListener> buttonListeners = new SparseArray<>();
    private OverlayView overlayView;

    private TourOverlay(Activity activity) {
        this.activity = activity;
    }

    public static TourOverlay create(Activity activity) {
        return new TourOverlay(activity);
    }

    public void setTarget(View target) { this.target = target; }

    public void setBackgroundColor(int color) { this.backgroundColor = color; }

    public void setTextColor(int color) { this.textColor = color; }

    public void setCornerRadius(float radius) { this.cornerRadius = radius; }

    public void setPadding(float padding) { this.padding = padding; }

    public void setMargin(int margin) { this.margin = margin; }

    public void setLayout(int layoutRes, int gravity) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
    }

    public void setDismissOnTouch(boolean dismissOnTouch) { this.dismissOnTouch = dismissOnTouch; }

    public void setOutSideTouchHideListener(View.OnTouchListener listener) { this.outsideTouchListener = listener; }

    public void setButtonListener(int viewId, View.OnClickListener listener) { buttonListeners.put(viewId, listener); }

    public void show() {
        // Removing any earlier layer first means repeated show calls, one per tour step, leave a
        // single overlay attached.
        dismiss();
        ViewGroup root = activity.findViewById(android.R.id.content);
        overlayView = new OverlayView(activity);
        // Inflating against overlayView with attach false gives the bubble FrameLayout layout
        // params without adding it yet.
        View bubble = LayoutInflater.from(activity).inflate(layoutRes, overlayView, false);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        bubble.setBackground(background);
        // The float padding is truncated, so 12.7 becomes 12 pixels on every side.
        int pad = (int) padding;
        bubble.setPadding(pad, pad, pad, pad);
        // Recolours every TextView in the bubble, nested ones included, with the configured text
        // colour.
        colourTexts(bubble);
        for (int i = 0; i < buttonListeners.size(); i++) {
            View button = bubble.findViewById(buttonListeners.keyAt(i));
            if (button != null) {
                button.setOnClickListener(buttonListeners.valueAt(i));
            }
        }
        // onLayout positions only the view stored here, so it is set before the layer is attached
        // and laid out.
        overlayView.bubble = bubble;
        overlayView.addView(bubble);
        root.addView(overlayView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (overlayView != null && overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        // Cleared even when the layer had no parent, so a later touch handler sees that
        // overlayView no longer equals its own layer.
        overlayView = null;
    }

    private void colourTexts(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                colourTexts(group.getChildAt(i));
            }
        }
    }

    /** Full-screen layer: dim background, ring round the target, bubble placed by the target. */
    private class OverlayView extends FrameLayout {
        View bubble;
        private final android.graphics.Paint ringPaint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        private final int[] targetRect = new int[4];

        OverlayView(Context context) {
            super(context);
            // FrameLayout skips onDraw unless this is cleared; clickable makes the layer take
            // touches rather than let them reach the views beneath.
            setWillNotDraw(false);
            setClickable(true);
            ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
            ringPaint.setStrokeWidth(4f);
            ringPaint.setColor(Color.WHITE);
        }

        /**
         * Both locations are window coordinates, so subtracting the layer's own offset gives the
         * target rectangle in the layer's space. With no target, the previous values stay.
         */
        private void measureTarget() {
            int[] own = new int[2];
            int[] pos = new int[2];
            getLocationInWindow(own);
            if (target != null) {
                target.getLocationInWindow(pos);
                targetRect[0] = pos[0] - own[0];
                targetRect[1] = pos[1] - own[1];
                targetRect[2] = targetRect[0] + target.getWidth();
                targetRect[3] = targetRect[1] + target.getHeight();
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (bubble == null) return;
            measureTarget();
            // Left-aligns the bubble with the target but clamps it into the layer: a target at 900
            // in a 1080-wide layer with a 300-wide bubble gives x = min(900, 780) = 780.
            int x = Math.max(0, Math.min(targetRect[0], getWidth() - bubble.getWidth()));
            int y;
            if (gravity == Gravity.BOTTOM) {
                y = targetRect[3] + margin;
            } else if (gravity == Gravity.TOP) {
                y = targetRect[1] - bubble.getHeight() - margin;
            } else {
                x = Math.max(0, (getWidth() - bubble.getWidth()) / 2);
                // For any other gravity the bubble is centred horizontally, and vertically on the
                // target's middle, then shifted down by the margin.
                y = (targetRect[1] + targetRect[3]) / 2 - bubble.getHeight() / 2 + margin;
            }
            bubble.setTranslationX(x);
            // Clamping y to 0 keeps a TOP bubble on screen when the target is too near the top.
            bubble.setTranslationY(Math.max(0, y));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0x99000000);
            measureTarget();
            float cx = (targetRect[0] + targetRect[2]) / 2f;
            float cy = (targetRect[1] + targetRect[3]) / 2f;
            // Uses half the larger side plus 8 pixels, so a 100 by 40 target gets a ring of radius
            // 58 centred on it.
            float radius = Math.max(targetRect[2] - targetRect[0], targetRect[3] - targetRect[1]) / 2f + 8f;
            canvas.drawCircle(cx, cy, radius, ringPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Read before the listener runs: it may move the tour on to a step of its own.
                boolean dismissNow = dismissOnTouch;
                if (outsideTouchListener != null) {
                    outsideTouchListener.onTouch(this, event);
                }
                // The identity check stops a release on an old layer from removing a newer one
                // that the listener's show call attached.
                if (dismissNow && overlayView == this) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
