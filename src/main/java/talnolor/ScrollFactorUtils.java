/*
 * Static helpers that return the scaled horizontal and vertical scroll factors from a
 * ViewConfiguration. These methods exist from API level 26 on.
 */
package talnolor;

import android.view.ViewConfiguration;

public final class ScrollFactorUtils {

	public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
		return viewConfiguration.getScaledHorizontalScrollFactor();
	}

	public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
		return viewConfiguration.getScaledVerticalScrollFactor();
	}
}
