/*
 * Stand-in for MaterialScrollingLayout of the material-scrolling library
 * (jp.satorufujiwara:material-scrolling), which no reachable registry serves. Only the members the
 * app calls: a FrameLayout that keeps the behaviors attached to its header views.
 */
package jp.satorufujiwara.scrolling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialScrollingLayout extends FrameLayout {
    private final List<View> targets = new ArrayList<>();
    private final List<Behavior> behaviors = new ArrayList<>();

    public MaterialScrollingLayout(Context context) {
        super(context);
    }

    public MaterialScrollingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialScrollingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attaches scroll behaviors to a view inside this layout.
     */
    public void addBehavior(View target, Behavior... behaviors) {
        for (Behavior behavior : behaviors) {
            this.targets.add(target);
            this.behaviors.add(behavior);
        }
    }
}
