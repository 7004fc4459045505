/*
 * Lists exhibitors filtered by category and keyword, and relies on the base class for the search
 * box, the category spinner and the reload calls. Each Espositore read from the database is
 * wrapped in a GenericListElement for the adapter and unwrapped again on a tap to open its detail.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.GenericListAdapter;
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

import java.util.ArrayList;

/**
 * Tab Espositori: l'elenco degli espositori, filtrato per parola chiave e per categoria.
 */
public class GenericListActivity extends ListaFiltrataActivity {

	private PiuLibri piuLibri;
	private GenericListAdapter adapter;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		piuLibri = (PiuLibri) getApplication();
		// Starts empty: creaLista() calls aggiornaLista() straight away to fill it, so the adapter
		// must be built before that call.
		adapter = new GenericListAdapter( piuLibri, new ArrayList<GenericListElement>() );
		creaLista( R.string.tutte_categorie, piuLibri.getPiuLibriDb().getPiuLibriDbMain().getCategorieEspositori(), adapter );
	}

	@Override
	protected void aggiornaLista() {
		adapter.clear();
		// getFiltro() gives null when the first entry, all categories, is chosen.
		for ( Espositore espositore : piuLibri.getPiuLibriDb().getPiuLibriDbMain().getEspositori( getFiltro(), getKeyword() ) ) {
			adapter.add( new GenericListElement( espositore ) );
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		startActivity( ActivityFactory.getEspositoreDettaglio( this, adapter.getItem( position ).getEspositore() ) );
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
