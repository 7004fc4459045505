/*
 * Shows one event passed in the intent, using the application's fonts and the HTML title and
 * description. The user can star it as a favourite, share it, see its room on the map or add it to
 * the calendar. The star image and the options menu both go through togglePreferito(), and the
 * menu entry is rebuilt each time the menu is prepared, so both follow piuLibri.isPreferito().
 * Sharing with an image needs the storage permission: when it is missing, the permission is
 * requested and onRequestPermissionsResult() finishes the share.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.DebugUt;
import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.db.Evento;
import it.evvobex.piulibripiuliberi.utils.SocialUtils;

/**
 * Attività che visualizza il dettaglio di un Evento, nel colore della giornata quando è dato.
 */
public class EventoDettaglioActivity extends Activity implements View.OnClickListener {

	/**
	 * Checked in onRequestPermissionsResult() to tell this activity's own request apart from
	 * others.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 2242;
	private static final int MENU_CALENDARIO = 3;

	private PiuLibri piuLibri;

	private Evento evento;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Slides in from the right; onBackPressed() plays the reverse pair.
		overridePendingTransition( R.anim.pull_in_right, R.anim.push_out_left );
		getActionBar().setDisplayHomeAsUpEnabled( true );
		setContentView( R.layout.evento_dettaglio );

		piuLibri = (PiuLibri) getApplication();
		evento = (Evento) getIntent().getExtras().get( "piulibri.evento" );

		TextView data = (TextView) findViewById( R.id.evento_data );
		TextView orario = (TextView) findViewById( R.id.evento_orario );
		TextView sala = (TextView) findViewById( R.id.evento_sala );
		TextView area = (TextView) findViewById( R.id.evento_area );
		TextView titolo = (TextView) findViewById( R.id.evento_titolo );
		TextView descrizione = (TextView) findViewById( R.id.evento_descrizione );

		data.setTypeface( piuLibri.getStandard() );
		orario.setTypeface( piuLibri.getBold() );
		sala.setTypeface( piuLibri.getStandard() );
		area.setTypeface( piuLibri.getItalic() );
		titolo.setTypeface( piuLibri.getBold() );
		descrizione.setTypeface( piuLibri.getStandard() );

		data.setText( evento.getEvento_dataEsatte() );
		orario.setText( evento.getEvento_ora() );
		sala.setText( evento.getEvento_sala() );
		area.setText( evento.getEvento_areaIneteresse() );
		titolo.setText( Html.fromHtml( evento.getEvento_titolo() ) );
		// Lets the links in the HTML description be tapped.
		descrizione.setMovementMethod( LinkMovementMethod.getInstance() );
		descrizione.setText( Html.fromHtml( evento.getEvento_descrizione() ) );

		// Dalla pagina dei preferiti si arriva senza colore: restano quelli del layout
		if ( getIntent().hasExtra( "piulibri.accentColor" ) ) {
			int colore = getIntent().getIntExtra( "piulibri.accentColor", 0 );
			orario.setTextColor( colore );
			titolo.setTextColor( colore );
		}

		ImageView iv = (ImageView) findViewById( R.id.star_preferito );
		iv.setOnClickListener( this );
		// Only a favourite changes the star here; otherwise the layout's image stays.
		if ( piuLibri.isPreferito( evento ) ) iv.setImageResource( R.drawable.preferito_sel );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		super.onPrepareOptionsMenu( menu );
		// Drops the favourite entry added the last time, so exactly one entry, matching the
		// current state, shows after each toggle.
		menu.removeGroup( 1 );
		if ( piuLibri.isPreferito( evento ) ) {
			// Ids 1 and 2 share group 1, which onOptionsItemSelected() sends to togglePreferito()
			// whatever the id.
			menu.add( 1, 2, 0, "Rimuovi dai preferiti" ).setIcon( android.R.drawable.ic_menu_delete );
		} else {
			menu.add( 1, 1, 0, "Aggiungi ai Preferiti" ).setIcon( android.R.drawable.ic_menu_add );
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.share, menu );
		getMenuInflater().inflate( R.menu.map, menu );
		menu.add( 0, MENU_CALENDARIO, 0, R.string.aggiungi_calendario );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id = item.getItemId();
		if ( id == android.R.id.home ) {
			onBackPressed();
		} else if ( id == R.id.share ) {
			// When the permission is missing, only the request is made, and share() runs later
			// from onRequestPermissionsResult().
			if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE )
					!= PackageManager.PERMISSION_GRANTED ) {
				ActivityCompat.requestPermissions( this,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSIONS_REQUEST_CODE );
			} else {
				share( true );
			}
		} else if ( id == R.id.show_map ) {
			startActivity( ActivityFactory.getMappa( this, getCoordinata() ) );
		} else if ( id == MENU_CALENDARIO ) {
			startActivity( ActivityFactory.sendCalendarEvent( evento ) );
		} else if ( item.getGroupId() == 1 ) {
			togglePreferito();
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
		if ( requestCode == PERMISSIONS_REQUEST_CODE ) {
			// An empty grantResults array, as when the request is cancelled, counts as denied and
			// falls back to sharing text only.
			share( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED );
		}
	}

	private void share( boolean withBitmap ) {
		SocialUtils socialUtils = new SocialUtils( this );
		// Fills the template's placeholders; the title goes through Html.fromHtml and toString so
		// the shared text carries no tags.
		String text = getString( R.string.share_text_evento )
			.replace( "###hashtag", Configuration.HASHTAG )
			.replace( "###titolo", Html.fromHtml( evento.getEvento_titolo() ).toString() )
			.replace( "###data", evento.getEvento_dataEsatte() )
			.replace( "###ora", evento.getEvento_ora() )
			.replace( "###sala", evento.getEvento_sala() );
		if ( withBitmap ) {
			// Passes the whole detail layout view along with the text.
			socialUtils.authorizedShareViewAsImageAndText( findViewById( R.id.evento_layout ), text );
		} else {
			// Tells the user why only text is shared.
			Toast.makeText( this, R.string.share_picture_permission_textonly, Toast.LENGTH_LONG ).show();
			socialUtils.shareText( text );
		}
	}

	private void togglePreferito() {
		ImageView iv = (ImageView) findViewById( R.id.star_preferito );
		// Reads the state again instead of keeping a flag, so the star and the menu cannot drift
		// apart.
		if ( piuLibri.isPreferito( evento ) ) {
			piuLibri.removePreferito( evento );
			iv.setImageResource( R.drawable.preferito_unsel );
		} else {
			piuLibri.addPreferito( evento );
			iv.setImageResource( R.drawable.preferito_sel );
		}
	}

	public void onClick( View v ) {
		if ( v.getId() == R.id.star_preferito ) togglePreferito();
	}

	private Coordinata getCoordinata() {
		try {
			// Looks up the coordinates by the room name; any failure is logged and gives null,
			// which is passed on to the map intent as is.
			return piuLibri.getPiuLibriDb().getPiuLibriDbMain().getCoordinata( evento.getEvento_sala() );
		} catch ( Exception e ) {
			DebugUt.stampaLogDiThroable( e, false );
			return null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Comes after super.onBackPressed() so the closing transition replaces the default one.
		overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right );
	}
}
