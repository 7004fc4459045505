/*
 * Shows the app version, the hashtag and three social links. The three link views share one click
 * listener, which picks the page address by view id and opens it with an ACTION_VIEW intent, so
 * the system chooses the app or browser that handles it.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import it.evvobex.piulibripiuliberi.BuildConfig;
import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.R;

/**
 * Tab Informazioni: nome e versione dell'app, le pagine dell'evento e l'hashtag.
 */
public class InfoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.info );

		( (TextView) findViewById( R.id.info_versione ) ).setText( getString( R.string.versione, BuildConfig.VERSION_NAME ) );
		( (TextView) findViewById( R.id.info_hashtag ) ).setText( Configuration.HASHTAG );
		findViewById( R.id.info_facebook ).setOnClickListener( this );
		findViewById( R.id.info_twitter ).setOnClickListener( this );
		findViewById( R.id.info_instagram ).setOnClickListener( this );
	}

	public void onClick( View v ) {
		String url;
		switch ( v.getId() ) {
		case R.id.info_facebook:
			url = Configuration.FACEBOOK_PAGE_URL;
			break;
		case R.id.info_twitter:
			url = Configuration.TWITTER_PAGE_URL;
			break;
		default:
			// Any other view id ends up here; only the three views set in onCreate() reach this
			// listener, so this branch serves the Instagram view, whose address is built from the
			// page id.
			url = "https://www.instagram.com/" + Configuration.INSTAGRAM_PAGE_ID;
		}
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
	}

	// Attività di un tab: il menu è di PiuLibriActivity, che chiama questi due metodi.
	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		return false;
	}
}
