/*
 * Stand-in for jp.satorufujiwara.scrolling.behavior.ParallaxBehavior of the material-scrolling
 * library, which no reachable registry serves: a header that scrolls slower than the list.
 */
package jp.satorufujiwara.scrolling.behavior;

import jp.satorufujiwara.scrolling.Behavior;

public class ParallaxBehavior extends Behavior {
    public ParallaxBehavior() {
    }
}
