/*
 * A toast centred on screen for the short duration, whose content is the toast_favourite_added
 * layout instead of plain text; callers still call show().
 */
package it.evvobex.piulibripiuliberi.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import it.evvobex.piulibripiuliberi.R;

public class CustomFavouriteToast extends Toast
{

	public CustomFavouriteToast(Context context)
	{
		super(context);
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout parameters on the layout's root are not applied.
		View layout = inflater.inflate(R.layout.toast_favourite_added, null, false);
		setView(layout);
	}

}
