package it.evvobex.piulibripiuliberi.activities;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.db.PiuLibriDbMain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tab Programma: le giornate di fiera e, se ce ne sono, gli eventi fuori fiera.
 */
public class MainDateActivity extends ListActivity {

	// Le date sono lette nel fuso di PiuLibriDbMain, così il giorno mostrato è quello del db
	private static final SimpleDateFormat FORMATTER_GIORNO = new SimpleDateFormat( "EEEE d MMMM", Locale.ITALY );

	static {
		FORMATTER_GIORNO.setTimeZone( TimeZone.getTimeZone( "PST" ) );
	}

	private Date[] giornate;
	private Date[] giornateEsterne;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		PiuLibriDbMain db = ( (PiuLibri) getApplication() ).getPiuLibriDb().getPiuLibriDbMain();
		giornate = db.getGiornateFiera();
		giornateEsterne = db.getGiornateEventiEsterni();

		ArrayList<String> voci = new ArrayList<String>();
		for ( Date giornata : giornate ) voci.add( FORMATTER_GIORNO.format( giornata ) );
		if ( giornateEsterne.length > 0 ) voci.add( getString( R.string.eventi_esterni ) );
		setListAdapter( new ArrayAdapter<String>( this, android.R.layout.simple_list_item_1, voci ) );
	}

	@Override
	protected void onListItemClick( ListView l, View v, int position, long id ) {
		int colore = ContextCompat.getColor( this, R.color.red_accent );
		if ( position < giornate.length ) {
			startActivity( ActivityFactory.getEventiIntent( this, new Date[] { giornate[position] }, false, colore ) );
		} else {
			startActivity( ActivityFactory.getEventiIntent( this, giornateEsterne, true, colore ) );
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
