/*
 * Detail screen for one exhibitor passed as a serialized intent extra. It fills in the name,
 * address, website, stand and any non-empty description rows. Through the shared PiuLibri
 * application it lets the user toggle the exhibitor as a favourite, open the map centred on its
 * stand, or share it. Sharing first asks for external storage permission: if granted, the screen
 * layout is shared as an image plus text; otherwise only text is shared. The star image and the
 * options menu both read the favourite state from PiuLibri each time rather than keeping their own
 * copy.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import it.evvobex.piulibripiuliberi.Configuration;
import it.evvobex.piulibripiuliberi.DebugUt;
import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.utils.SocialUtils;

/**
 * Attività che visualizza il dettaglio di un Espositore.  
 */
public class EspositoreDettaglioActivity extends Activity implements View.OnClickListener {

	private PiuLibri piuLibri;

	private Espositore espositore;

	private Typeface font;
	private Typeface fontBold;
	private Typeface fontItalic;

	/**
	 * Identifies this screen's storage permission request when the answer comes back in
	 * onRequestPermissionsResult.
	 */
	private static final int PERMISSIONS_REQUEST_CODE = 2241;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Enter animation; onBackPressed plays the mirrored pair on exit.
		overridePendingTransition( R.anim.pull_in_right, R.anim.push_out_left );
		// getActionBar exists only from Honeycomb on, hence the version check.
		if ( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB ) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setContentView( R.layout.espositore_dettaglio );

		piuLibri = (PiuLibri) getApplication();
		// The extra is put under this key by ActivityFactory.getEspositoreDettaglio.
		espositore = (Espositore) getIntent().getExtras().get( "piulibri.espositore" );

		font = piuLibri.getStandard();
		fontBold = piuLibri.getBold();
		fontItalic = piuLibri.getItalic();
	
		TextView denominazione = (TextView) findViewById( R.id.espositore_nome );
		TextView indirizzo = (TextView) findViewById( R.id.espositore_indirizzo );
		TextView sitoweb = (TextView) findViewById( R.id.espositore_url );
		TextView descrizione = (TextView) findViewById( R.id.espositore_descrizione );

		denominazione.setTypeface( fontBold );
		indirizzo.setTypeface( fontItalic );
		sitoweb.setTypeface( font );
		descrizione.setTypeface( font );
		
		ImageView iv = (ImageView) findViewById( R.id.star_preferito );
		iv.setOnClickListener( this );
		// Only the selected state is set here; otherwise the star keeps the image given by the
		// layout.
		if ( piuLibri.isPreferito( espositore ) ) iv.setImageResource( R.drawable.preferito_sel );

		denominazione.setText( espositore.getDenominazione() );
		// Two lines: the street, then the postal code, the city and the province code in
		// parentheses.
		indirizzo.setText( espositore.getIndirizzo() + "\n"
				+ espositore.getCap() + " " + espositore.getCitta() + " (" + espositore.getProvinciaSigla() + ")" );

		// A non-empty site becomes a tappable link through an HTML anchor plus LinkMovementMethod.
		// With no site the field is hidden.
		if ( espositore.getSito() != null && espositore.getSito().length() > 0 ) {
			sitoweb.setMovementMethod(LinkMovementMethod.getInstance());
			sitoweb.setText( Html.fromHtml( "<a href=\"" + espositore.getSito() + "\">" + espositore.getSito() + "</a>" ) );
		} else {
			sitoweb.setVisibility( View.GONE );
		}
		descrizione.setText( espositore.getDescrizione() );

		LinearLayout pulsanteMappa = (LinearLayout) findViewById( R.id.layout_pulsante_mappa );
		// Alla fine del metodo si vede se abilitare la voce
		TextView lettera = (TextView) findViewById( R.id.espositore_sala_lettera );
		TextView numero = (TextView) findViewById( R.id.espositore_sala_numero );
		lettera.setTypeface( font );
		numero.setTypeface( font );

		String stand = espositore.getStand();
		// Stands of up to four characters split after the first character, so A12 shows A and 12.
		// Longer stands split on ' - ', so B - 104 shows B and 104. A longer stand without that
		// separator shows whole in the letter field.
		if ( stand.length() > 0 ) {
			if ( stand.length() <= 4 ) {
				lettera.setText( stand.substring( 0, 1 ) );
				numero.setText( stand.substring( 1 ) );
			} else {
				String [] parti = stand.split( " - " );
				if ( parti.length > 0 ) lettera.setText( parti[0] );
				if ( parti.length > 1 ) numero.setText( parti[1] );
			}
			// The map button responds only when there is a stand; otherwise it is hidden.
			pulsanteMappa.setOnClickListener( this );
		} else {
			pulsanteMappa.setVisibility( View.GONE );
		}

		LinearLayout schedaLayout = (LinearLayout) findViewById( R.id.scheda_espositore );

		// Rows appear in this order, each preceded by a red bar. An empty value adds neither the
		// bar nor the row.
		disegnaEntryEspositore( "Attività", espositore.getAttivita(), schedaLayout );
		disegnaEntryEspositore( "Prodotti", espositore.getProdotti(), schedaLayout);
		disegnaEntryEspositore( "Specializzazione", espositore.getSpecializzazioni(), schedaLayout );

	}

	/**
	 * Returns whether a row was added; false means the layout was left untouched.
	 */
	public boolean disegnaEntryEspositore( String titolo, String descrizione,
			LinearLayout layout ) {
		if ( descrizione.length() > 0 ) {
			aggiungiBarra( layout );
			View entry = getLayoutInflater().inflate( R.layout.espositore_scheda_elemento, null );
			TextView titleTextView = (TextView) entry.findViewById( R.id.titolo );
			TextView descriptionTextView = (TextView) entry.findViewById( R.id.descrizione );
			titleTextView.setTypeface( fontBold );
			descriptionTextView.setTypeface( fontItalic );
			titleTextView.setText( titolo );
			descriptionTextView.setText( descrizione );
			layout.addView( entry );
			return true;
		} else {
			return false;
		}
	}

	public void aggiungiBarra( LinearLayout layout ) {
		View separatoreLinearLayout = new View( this );
		separatoreLinearLayout.setBackgroundResource( R.color.red_accent );
		// Full width and 2 pixels high, since LayoutParams heights are in pixels.
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, 2 );
		separatoreLinearLayout.setLayoutParams( p );
		layout.addView( separatoreLinearLayout );
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu ) {
		super.onPrepareOptionsMenu( menu );
		// Runs before each menu display, so the previous favourite item in group 1 is removed and
		// a single item is re-added to match the current state: id 2 to remove, id 1 to add.
		menu.removeGroup( 1 );
		if ( piuLibri.isPreferito( espositore ) ) {
			MenuItem item = menu.add( 1, 2, 0, "Rimuovi dai preferiti" );
			item.setIcon(android.R.drawable.ic_menu_delete);
		} else {
			MenuItem item = menu.add( 1, 1, 0, "Aggiungi ai Preferiti" );
			item.setIcon(android.R.drawable.ic_menu_add);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		getMenuInflater().inflate( R.menu.share, menu );
		getMenuInflater().inflate( R.menu.map, menu );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int groupId = item.getGroupId();
		int id = item.getItemId();
		if ( id == android.R.id.home ) {
			onBackPressed();
		} else if ( id == R.id.share ) {
			requestPermissionForShareBitmapAndText();
		} else if ( item.getItemId() == R.id.show_map ) {
			startActivity( ActivityFactory.getMappa( this, getCoordinata() ) );
		} else if ( groupId == 1 ) {
			// Ids 1 and 2 both just toggle, since togglePreferito reads the current state itself.
			if ( id == 1 || id == 2 ) togglePreferito();
		}
		return true;
	}

	private void requestPermissionForShareBitmapAndText() {
		// With the permission already held, the image share starts at once. Otherwise the answer
		// to the request arrives in onRequestPermissionsResult.
		if ( ContextCompat.checkSelfPermission(this,
			Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED )
		{
			ActivityCompat.requestPermissions( this,
				new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
				PERMISSIONS_REQUEST_CODE);
		} else {
			share( true );
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if ( requestCode == PERMISSIONS_REQUEST_CODE ) {
			// An empty result, as when the request is interrupted, counts as refused and falls
			// back to text-only sharing.
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				share( true );
			} else {
				share( false );
			}
		}
	}

	/**
	 * Fa partire l'operazione di condivisione.
	 * @param withBitmap  true condivide con allegato bitmap, false solo con testo
	 */
	private void share( boolean withBitmap ) {
		SocialUtils socialUtils = new SocialUtils( this );
		// The whole exhibitor layout is what gets captured as the shared image.
		View v = findViewById( R.id.espositore_layout );
		String text = composeShareMessage( espositore );
		if ( withBitmap ) {
			socialUtils.authorizedShareViewAsImageAndText( v, text );
		} else {
			Toast.makeText( this, R.string.share_picture_permission_textonly, Toast.LENGTH_LONG ).show();
			socialUtils.shareText( text );
		}
	}

	private String composeShareMessage( Espositore e ) {
		// Fills the placeholders in share_text_espositore: ###hashtag with the configured hashtag,
		// ###denominazione with the name and ###stand with the stand code.
		return getString( R.string.share_text_espositore )
			.replace( "###hashtag", Configuration.HASHTAG )
			.replace( "###denominazione", e.getDenominazione() )
			.replace( "###stand", e.getStand() );
	}

	private void togglePreferito() {
		ImageView iv = (ImageView) findViewById( R.id.star_preferito );
		// The state is read from PiuLibri, which also saves the change; the star image is then set
		// to match.
		if ( piuLibri.isPreferito( espositore ) ) {
			piuLibri.removePreferito( espositore );
			iv.setImageResource( R.drawable.preferito_unsel );
		} else {
			piuLibri.addPreferito( espositore );
			iv.setImageResource( R.drawable.preferito_sel );
		}
	}

	public void onClick( View v ) {
		switch ( v.getId() ) {
		case R.id.star_preferito:
			togglePreferito();
			break;
		case R.id.layout_pulsante_mappa:
			// Opens the same map intent as the menu's show map item.
			startActivity( ActivityFactory.getMappa( this, getCoordinata() ) );
		}
	}

	/**
	 * Looks up the stand's coordinate in the database. Any exception is logged without rethrowing
	 * and null is returned, so the map then opens with a null coordinate.
	 */
	private Coordinata getCoordinata() {
		// Ricava la coordinata
		Coordinata c = null;
		try {
			c = piuLibri.getPiuLibriDb().getPiuLibriDbMain()
				.getCoordinata( espositore.getStand() );
		} catch ( Exception e ) {
			DebugUt.stampaLogDiThroable( e, false );
		}
		return c;
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reverse of the enter animation set in onCreate.
        overridePendingTransition( R.anim.pull_in_left, R.anim.push_out_right );
    }

}
