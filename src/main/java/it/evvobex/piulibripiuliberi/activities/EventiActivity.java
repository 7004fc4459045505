package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.R;
import it.evvobex.piulibripiuliberi.adapters.EventoLayoutCompiler;
import it.evvobex.piulibripiuliberi.db.Evento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Gli eventi delle giornate scelte, filtrati per tipo e per parola chiave, nel colore della giornata.
 */
public class EventiActivity extends Activity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, TextWatcher {

	private PiuLibri piuLibri;
	private Date[] giornate;
	private boolean soloExtraFiera;
	private int colore;
	private ArrayAdapter<Evento> adapter;
	private EditText keyword;
	private Spinner tipi;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.lista_filtrata );
		piuLibri = (PiuLibri) getApplication();

		Bundle extras = getIntent().getExtras();
		giornate = (Date[]) extras.getSerializable( "piulibri.data" );
		soloExtraFiera = extras.getBoolean( "piulibri.soloextrafiera" );
		colore = extras.getInt( "piulibri.accent_color" );

		keyword = (EditText) findViewById( R.id.keyword );
		keyword.addTextChangedListener( this );

		// La prima voce toglie il filtro per tipo
		ArrayList<String> scelte = new ArrayList<String>();
		scelte.add( getString( R.string.tutti_tipi ) );
		scelte.addAll( Arrays.asList( piuLibri.getPiuLibriDb().getPiuLibriDbMain().getTipiEventi() ) );
		ArrayAdapter<String> tipiAdapter = new ArrayAdapter<String>( this, android.R.layout.simple_spinner_item, scelte );
		tipiAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		tipi = (Spinner) findViewById( R.id.filtro );
		tipi.setAdapter( tipiAdapter );
		tipi.setOnItemSelectedListener( this );

		adapter = new ArrayAdapter<Evento>( this, 0 ) {
			@Override
			public View getView( int position, View convertView, ViewGroup parent ) {
				if ( convertView == null ) {
					convertView = getLayoutInflater().inflate( R.layout.list_view_generic_item, parent, false );
				}
				Evento evento = getItem( position );
				EventoLayoutCompiler.setEvento( convertView, evento, piuLibri.getStandard(), piuLibri.getBold(),
					piuLibri.isPreferito( evento ), colore );
				return convertView;
			}
		};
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
		String[] tipo = tipi.getSelectedItemPosition() > 0 ? new String[] { (String) tipi.getSelectedItem() } : null;
		adapter.clear();
		adapter.addAll( piuLibri.getPiuLibriDb().getPiuLibriDbMain()
			.getEventi( giornate, tipo, keyword.getText().toString(), soloExtraFiera ) );
	}

	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
		startActivity( ActivityFactory.getEventoDettaglioIntent( this, adapter.getItem( position ), colore ) );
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
}
