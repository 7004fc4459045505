/*
 * Sends one blocking HTTP request, GET or POST, that sends and accepts JSON, and returns the
 * response body as a JSONTokener. A new client is built for each call, and its connection manager
 * is shut down in finally on every exit path, including the early return on a non-200 status.
 */
package it.evvobex.piulibripiuliberi.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONTokener;

public class NetworkCommunication
{
	/**
	 * Returns null on any status other than 200. A protocol or IO error, or an empty body, instead
	 * yields a tokener over empty text.
	 */
	public static JSONTokener queryServerForJson(String url, String jsonBody, boolean post)
	{
		System.err.println("Contacting server " + url);
		String text = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpRequestBase request = null;
		if (post)
			request = new HttpPost(url);
		else
			request = new HttpGet(url);
		// A body is attached only for POST; a body passed along with a GET is ignored.
		if (jsonBody != null && post)
			try
			{
				((HttpPost) request).setEntity(new StringEntity(jsonBody));
			} catch (UnsupportedEncodingException e)
			{
				// If encoding fails, the request still goes out without a body.
				e.printStackTrace();
			}
		request.setHeader("Content-Type", "application/json");
		request.setHeader("Accept", "application/json");
		try
		{
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() != 200)
				return null;
			InputStream rd = response.getEntity().getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(rd, "UTF-8"));
			// Only the first line of the response is read, so the server's JSON must fit on one
			// line to be parsed whole.
			text = reader.readLine();
			reader.close();

		} catch (ClientProtocolException e)
		{
			e.printStackTrace();
			text = "";
		} catch (IOException e)
		{
			e.printStackTrace();
			text = "";
		} finally
		{
			httpClient.getConnectionManager().shutdown();
		}

		// An empty body gives the same empty text as an error.
		return new JSONTokener(text == null ? "" : text);
	}
}
