package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.GenericListAdapter;
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.entities.GenericListElement;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tab Espositori: l'elenco degli espositori, filtrato per parola chiave e per categoria.
 */
public class GenericListActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	private PiuLibri piuLibri;
	private GenericListAdapter adapter;
	private EditText keyword;
	private Spinner categorie;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lista_filtrata );
		piuLibri = (PiuLibri) getApplication();

		keyword = (EditText) findViewById( R.id.keyword );
		keyword.addTextChangedListener( this );

		// La prima voce toglie il filtro per categoria
		ArrayList<String> scelte = new ArrayList<String>();
		scelte.add( getString( R.string.tutte_categorie ) );
		scelte.addAll( Arrays.asList( piuLibri.getPiuLibriDb().getPiuLibriDbMain().getCategorieEspositori() ) );
		ArrayAdapter<String> categorieAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, scelte );
		categorieAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		categorie = (Spinner) findViewById( R.id.filtro );
		categorie.setAdapter( categorieAdapter );
		categorie.setOnItemSelectedListener( this );

		adapter = new GenericListAdapter( piuLibri, new ArrayList<GenericListElement>() );
		ListView lista = (ListView) findViewById( R.id.lista );
		lista.setAdapter( adapter );
		lista.setOnItemClickListener( this );
		aggiornaLista();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Le stelle dei preferiti possono essere cambiate nel dettaglio
		adapter.notifyDataSetChanged();
	}

	private void aggiornaLista() {
		String[] categoria = categorie.getSelectedItemPosition() > 0
			? new String[] { (String) categorie.getSelectedItem() } : null;
		adapter.clear();
		for ( Espositore espositore : piuLibri.getPiuLibriDb().getPiuLibriDbMain()
				.getEspositori( categoria, keyword.getText().toString() ) ) {
			adapter.add( new GenericListElement( espositore ) );
		}
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		startActivity( ActivityFactory.getEspositoreDettaglio( this, adapter.getItem( position ).getEspositore() ) );
	}

	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int position, long id ) {
		aggiornaLista();
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent ) {
	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count ) {
	}

	@Override
	public void afterTextChanged( Editable s ) {
		aggiornaLista();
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
