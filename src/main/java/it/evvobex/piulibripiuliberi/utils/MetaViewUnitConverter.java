package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;

public class MetaViewUnitConverter {

	/**
	 * Pixels to density-independent pixels at the display's density (160 dpi is 1:1).
	 */
	public static float pixelsToDp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}
}
