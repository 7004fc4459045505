package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded once from the assets' fonts/NAME.ttf and kept by name.
 */
public class Typefaces {
	private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

	public static Typeface get(Context context, String name) {
		synchronized (cache) {
			Typeface t = cache.get(name);
			if (t == null) {
				t = Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf");
				cache.put(name, t);
			}
			return t;
		}
	}
}
