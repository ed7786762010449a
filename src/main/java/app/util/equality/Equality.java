/*
 * Static helpers comparing two longs, two booleans, or two objects, where two nulls count as
 * equal.
 */
package app.util.equality;

public final class Equality {
	public static boolean longsEqual(long left, long right) {
		return left == right;
	}

	public static boolean objectsEqual(Object left, Object right) {
		return left == null ? right == null : left.equals(right);
	}

	public static boolean booleansEqual(boolean left, boolean right) {
		return left == right;
	}
}
