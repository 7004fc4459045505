package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.R;

/**
 * Tab Home: le immagini della galleria, una sotto l'altra.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.home );

		LinearLayout galleria = (LinearLayout) findViewById( R.id.home_gallery );
		for ( int immagine : Configuration.GALLERY_IMAGES_RESOURCES ) {
			ImageView iv = new ImageView( this );
			iv.setImageResource( immagine );
			iv.setAdjustViewBounds( true );
			galleria.addView( iv, new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT ) );
		}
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
