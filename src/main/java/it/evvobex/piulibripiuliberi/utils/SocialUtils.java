package it.evvobex.piulibripiuliberi.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import it.evvobex.piulibripiuliberi.R;

import java.io.OutputStream;

import org.apache.commons.lang3.StringEscapeUtils;

public class SocialUtils {
	private Activity context;

	public SocialUtils(Activity activity) {
		context = activity;
	}

	public void shareText(String text) {
		// HTML entities are unescaped first, e.g. "&amp;" becomes "&". The intent is sent without
		// a chooser.
		String unescapedText = StringEscapeUtils.unescapeHtml4(text);
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TITLE, context.getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, unescapedText);
		share.setType("text/plain");
		context.startActivity(share);
	}

	/**
	 * Share a view as image and text
	 * 
	 * @param view
	 *            the view to get an image of and share
	 * @param text
	 *            the text to share along the image, could be merged with a
	 *            concatenation with other field
	 */
	public void authorizedShareViewAsImageAndText(View view, String text) {
		// Falls back to sharing text only when the view yields no drawing cache.
		Bitmap bmp = getViewCurrentBitmap(view);
		if (bmp != null)
			shareBitmapAndText(bmp, text);
		else
			shareText(text);
	}

	private void shareBitmapAndText(Bitmap bmp, String text) {
		text = StringEscapeUtils.unescapeHtml4(text);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");

		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, context.getString(R.string.app_name));
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Every share inserts a new JPEG, at quality 80, into shared external media.
		Uri uri = context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		try {
			OutputStream outstream = context.getContentResolver()
					.openOutputStream(uri);
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, outstream);
			outstream.close();
		}

		catch (Exception e) {
			// Without a stored image only the text is shared.
			System.err.println(e.toString());
			shareText(text);
			return;
		}
		share.putExtra(android.content.Intent.EXTRA_TITLE, context.getString(R.string.app_name));

		if (text != null) {
			share.putExtra(Intent.EXTRA_TEXT, text);
		}
		share.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(share,
				context.getString(R.string.menu_share)));
	}

	private Bitmap getViewCurrentBitmap(View view) {
		view.setDrawingCacheEnabled(true);

		view.buildDrawingCache(true);

		Bitmap b = view.getDrawingCache();

		Bitmap bitmap = null;
		if (b != null)
			bitmap = Bitmap.createBitmap(b);

		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Share a bitmap without any text
	 */
	public void authorizedShareBitmap(Bitmap icon) {
		// A null text means no EXTRA_TEXT is added.
		shareBitmapAndText(icon, null);

	}

}
