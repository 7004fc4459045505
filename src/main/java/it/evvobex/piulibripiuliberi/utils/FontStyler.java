/*
 * Applies one of two typefaces to text views, either one at a time or across a whole view tree,
 * styling each view at most once.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontStyler
{

	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_BOLD = 1;

	public static void style(Context context, TextView textView, int style)
	{
		// the tag marks views that were already styled
		if (context == null || textView == null || textView.getTag() != null)
			return;
		// Because any non-null tag blocks styling, a view whose tag holds other data is never
		// styled, and a later call with a different style has no effect.
		textView.setTag(true);
		if (style == STYLE_BOLD)
			textView.setTypeface(Typefaces.get(context, "rcb"));
		else
			textView.setTypeface(Typefaces.get(context, "rcr"));
	}

	public static void style(Context context, TextView textView)
	{
		style(context, textView, STYLE_NORMAL);
	}
	
	public static void styleAll(Context context, ViewGroup parent, int style)
	{

		// Walks the tree depth-first; TextView subclasses such as Button are styled, not descended
		// into.
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View v = parent.getChildAt(i);
			if (v instanceof TextView)
			{
				style(context, (TextView) v, style);
			} else if (v instanceof ViewGroup)
			{
				styleAll(context, (ViewGroup) v, style);
			}
		}
	}

	public static void styleAll(Context context, ViewGroup parent)
	{
		styleAll(context, parent, STYLE_NORMAL);
	}
}
