/*
 * Fetches JSON from the URL given as the first execute argument on a background thread, reads its
 * "id" field, and passes that value or null to the registered listener on the main thread.
 */
package it.evvobex.piulibripiuliberi.utils;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FacebookGraphDownloader extends AsyncTask<String, Void, String>
{

	public interface OnFacebookGraphInfoRetrieved
	{
		void onFacebookGraphInfoRetrieved(String facebookId);
	}
	
	private OnFacebookGraphInfoRetrieved listener;

	@Override
	protected String doInBackground(String... params)
	{
		if (params.length==0)
		{
			return null;
		}
		JSONTokener tok = NetworkCommunication.queryServerForJson(params[0], null,
				false);
		// A failed request yields a tokener over empty text, so the JSONObject constructor throws
		// and id stays null, just as when "id" is missing.
		if (tok == null)
		{
			return null;
		}
		String id = null;
		try
		{
			JSONObject jo = new JSONObject(tok);
			id = jo.getString("id");
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return id;
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		// The listener is read only here, so setting it any time before the task finishes is
		// enough.
		if (listener != null)
		{
			listener.onFacebookGraphInfoRetrieved(result);
		}
	}
	
	public void setOnFacebookGraphInfoRetrievedListener(OnFacebookGraphInfoRetrieved listener)
	{
		this.listener = listener;
	}
	
}
