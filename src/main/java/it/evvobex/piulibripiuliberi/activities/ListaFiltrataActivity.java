/*
 * Base for screens that show a list under a keyword box and a spinner of choices. A subclass calls
 * creaLista() once from onCreate() with its adapter, and supplies aggiornaLista(), which reads
 * getFiltro() and getKeyword() and refills that adapter. This class calls aggiornaLista() on the
 * first build, after every edit of the keyword and on every spinner choice.
 */
package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import it.evvobex.piulibripiuliberi.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Una lista filtrata per parola chiave e per una scelta: a ogni cambio si chiama aggiornaLista().
 */
public abstract class ListaFiltrataActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	private EditText keyword;
	private Spinner filtro;
	private ArrayAdapter<?> adapter;

	/**
	 * @param tutti la prima voce della scelta, che toglie il filtro
	 */
	protected void creaLista( int tutti, String[] scelte, ArrayAdapter<?> adapter ) {
		// Must run before the activity resumes: onResume(), getFiltro() and getKeyword() use the
		// fields set here.
		this.adapter = adapter;
		setContentView( R.layout.lista_filtrata );
		keyword = (EditText) findViewById( R.id.keyword );
		keyword.addTextChangedListener( this );

		ArrayList<String> voci = new ArrayList<String>();
		// The "all" label goes first, so spinner position 0 means no filter and scelte[i] sits at
		// position i+1.
		voci.add( getString( tutti ) );
		voci.addAll( Arrays.asList( scelte ) );
		ArrayAdapter<String> filtroAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, voci );
		filtroAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		filtro = (Spinner) findViewById( R.id.filtro );
		filtro.setAdapter( filtroAdapter );
		filtro.setOnItemSelectedListener( this );

		ListView lista = (ListView) findViewById( R.id.lista );
		lista.setAdapter( adapter );
		lista.setOnItemClickListener( this );
		// Fills the list once with the starting state: an empty keyword and the first choice.
		aggiornaLista();
	}

	protected abstract void aggiornaLista();

	@Override
	protected void onResume() {
		super.onResume();
		// Le stelle dei preferiti possono essere cambiate nel dettaglio
		adapter.notifyDataSetChanged();
	}

	/**
	 * @return la scelta come filtro, o null per la prima voce
	 */
	protected String[] getFiltro() {
		// Position 0, the "all" entry, gives null; position 2, for example, gives a one-element
		// array holding scelte[1].
		return filtro.getSelectedItemPosition() > 0 ? new String[] { (String) filtro.getSelectedItem() } : null;
	}

	protected String getKeyword() {
		return keyword.getText().toString();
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
		// Runs after every edit, so each typed letter reloads the list.
		aggiornaLista();
	}
}
