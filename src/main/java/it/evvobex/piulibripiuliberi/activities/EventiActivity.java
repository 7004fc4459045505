/*
 * Shows the events of the days passed in the intent as a filtered list, and draws each row in the
 * day's colour with its favourite state. The base class owns the keyword box and the type spinner
 * and calls aggiornaLista() on each change, which reloads the adapter from the database. A tap
 * opens the detail with the same colour.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.EventoLayoutCompiler;
import it.evvobex.piulibripiuliberi.db.Evento;

import java.util.Date;

/**
 * Gli eventi delle giornate scelte, filtrati per tipo e per parola chiave, nel colore della giornata.
 */
public class EventiActivity extends ListaFiltrataActivity {

	private PiuLibri piuLibri;
	private Date[] giornate;
	private boolean soloExtraFiera;
	private int colore;
	private ArrayAdapter<Evento> adapter;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		piuLibri = (PiuLibri) getApplication();

		Bundle extras = getIntent().getExtras();
		giornate = (Date[]) extras.getSerializable( "piulibri.data" );
		soloExtraFiera = extras.getBoolean( "piulibri.soloextrafiera" );
		colore = extras.getInt( "piulibri.accent_color" );

		// Must exist before creaLista(), which calls aggiornaLista() at once and so already needs
		// this adapter, giornate and soloExtraFiera. The 0 resource is never inflated, because
		// getView builds its own row.
		adapter = new ArrayAdapter<Evento>( this, 0 ) {
			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				// Reuses the recycled row when the list passes one in.
				if ( convertView == null ) {
					convertView = getLayoutInflater().inflate( R.layout.list_view_generic_item, parent, false );
				}
				Evento evento = getItem( position );
				EventoLayoutCompiler.setEvento( convertView, evento, piuLibri.getStandard(), piuLibri.getBold(),
					piuLibri.isPreferito( evento ), colore );
				return convertView;
			}
		};
		creaLista( R.string.tutti_tipi, piuLibri.getPiuLibriDb().getPiuLibriDbMain().getTipiEventi(), adapter );
	}

	@Override
	protected void aggiornaLista() {
		adapter.clear();
		adapter.addAll( piuLibri.getPiuLibriDb().getPiuLibriDbMain()
			.getEventi( giornate, getFiltro(), getKeyword(), soloExtraFiera ) );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		startActivity( ActivityFactory.getEventoDettaglioIntent( this, adapter.getItem( position ), colore ) );
	}
}
