/*
 * Measures the default display and classifies the device as a phone, a 7-inch tablet or a 10-inch
 * tablet, in portrait or landscape.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class MetaDisplaySizeCalculator
{
	@SuppressLint("NewApi")
	public static Point getDisplayPoint(Context ctx)
	{
		Point size = new Point();
		// With a null context the size stays 0 by 0.
		if (ctx != null)
		{
			WindowManager manager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			// Older releases lack Display.getSize, so width and height are read directly instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
			{
				size.x = display.getWidth();
				size.y = display.getHeight();
			} else
			{
				display.getSize(size);
			}
		}
		return size;
	}

	public static final int PHONE_LANDSCAPE = 1;
	public static final int PHONE_PORTRAIT = 0;
	public static final int TABLET7_PORTRAIT = 2;
	public static final int TABLET7_LANDSCAPE = 3;
	public static final int TABLET10_PORTRAIT = 4;
	public static final int TABLET10_LANDSCAPE = 5;
	
	public static int getDeviceDimensionAndRotation(Context ctx)
	{
		Point size = getDisplayPoint(ctx);
		Point realSize = new Point((int) MetaViewUnitConverter.pixelsToDp(ctx, size.x), (int) MetaViewUnitConverter.pixelsToDp(ctx, size.y));
		// Uses the larger converted side: above 1100 is a 10-inch tablet and above 900 a 7-inch
		// one, else a phone; e.g. 1280 by 800 gives TABLET10_LANDSCAPE, while exactly 1100 falls
		// to the 7-inch branch.
		int latoMaggiore = Math.max(realSize.x, realSize.y);
		if (latoMaggiore > 1100)
		{
			// Only a strictly wider x counts as landscape, so a square size counts as portrait.
			if (realSize.x > realSize.y)
				return TABLET10_LANDSCAPE;
			else
				return TABLET10_PORTRAIT;
		} else if (latoMaggiore > 900)
		{
			if (realSize.x > realSize.y)
				return TABLET7_LANDSCAPE;
			else
				return TABLET7_PORTRAIT;
		} else
		{
			if (realSize.x > realSize.y)
				return PHONE_LANDSCAPE;
			else
				return PHONE_PORTRAIT;
		}

	}

}
