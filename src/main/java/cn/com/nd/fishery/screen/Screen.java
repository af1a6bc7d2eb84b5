/*
 * Converts dp to pixels using the system display density, truncating the product; 10 dp at 1.5
 * gives 15.
 */
package cn.com.nd.fishery.screen;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Screen {
	private static final DisplayMetrics DM = Resources.getSystem().
			getDisplayMetrics();

	public static int densityPx(int dp) {
		return (int) (dp * DM.density);
	}
}
