/*
 * Decodes an image file into a Bitmap, lowering the resolution each time decoding runs out of
 * memory.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MapImageUtils
{
	public static Bitmap decodeImageToDeviceMaximumSize(String filepath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();

		return decodeFileAndManageException(filepath, options);
	}

	// on out of memory, retries with a doubled sample size
	private static Bitmap decodeFileAndManageException(String filepath, BitmapFactory.Options options)
	{
		try
		{
			System.out.println(""+(options.inSampleSize));
			// A new Options object starts at 0, so the first try is full size; after each
			// OutOfMemoryError the value goes 1, 2, 4, 8, each step halving width and height.
			if (options.inSampleSize < 1) {  
				options.inSampleSize = 1;
			}  
			return BitmapFactory.decodeFile(filepath, options);
		} catch (OutOfMemoryError e)
		{
			options.inSampleSize *= 2;
			return decodeFileAndManageException(filepath, options);
		}
	}
}
