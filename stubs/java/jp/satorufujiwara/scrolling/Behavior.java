/*
 * Stand-in for jp.satorufujiwara.scrolling.Behavior of the material-scrolling library, which no
 * reachable registry serves: the base type of the behaviors MaterialScrollingLayout.addBehavior takes.
 */
package jp.satorufujiwara.scrolling;

public abstract class Behavior {
}
