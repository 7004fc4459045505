package it.evvobex.piulibripiuliberi.activities;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import it.evvobex.piulibripiuliberi.db.Coordinata;
import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.db.Evento;

import java.util.Calendar;
import java.util.Date;

/**
 * Fabbrica di intent che permette di utilizzare facilmente alcune pagine dell'applicazione.
 */
public abstract class ActivityFactory {

	private ActivityFactory() {
	}

	/**
	 * @return Un intent alla pagina principale dell'applicazione
	 */
	public static Intent getHomeIntent( Activity from ) {
		return new Intent( from, HomeActivity.class );
	}
	
	/**
	 * @return Un intent alla pagina degli eventi
	 */
	public static Intent getEventiIntent( Activity from, Date [] dataSelezione, boolean soloEventiExtraFiera,
			int coloreAccent ) {
		Intent eventIntent = new Intent( from, EventiActivity.class );
		eventIntent.putExtra( "piulibri.data", dataSelezione );
		eventIntent.putExtra( "piulibri.soloextrafiera", soloEventiExtraFiera );
		eventIntent.putExtra( "piulibri.accent_color", coloreAccent );
		return eventIntent;
	}
	
	/**
	 * @return Un intent alla pagina di dettaglio di un evento
	 */
	public static Intent getEventoDettaglioIntent( Activity from, Evento e ) {
		Intent dettaglioEventoIntent = new Intent( from, EventoDettaglioActivity.class );
		dettaglioEventoIntent.putExtra( "piulibri.evento", e );
		return dettaglioEventoIntent;		
	}

	/**
	 * @param eventoDaPassare l'evento da passare come dettaglio da visualizzare.
	 * @return Un intent alla pagina di dettaglio di un evento
	 */
	public static Intent getEventoDettaglioIntent( Activity from, Evento eventoDaPassare, int accentColor ) {
		Intent dettaglioEventoIntent = new Intent( from, EventoDettaglioActivity.class );
		dettaglioEventoIntent.putExtra( "piulibri.evento", eventoDaPassare );
		dettaglioEventoIntent.putExtra( "piulibri.accentColor", accentColor );
		return dettaglioEventoIntent;		
	}

	/**
	 * @return Un intent alla pagina di dettaglio di un espositore
	 */
	public static Intent getEspositoreDettaglio( Activity from, Espositore e ) {
		Intent dettaglioEsposi = new Intent( from, EspositoreDettaglioActivity.class );
		dettaglioEsposi.putExtra( "piulibri.espositore", e );
		return dettaglioEsposi;		
	}

	/**
	 * @return Un intent alla pagina della mappa
	 * @param c coordinata da utilizzare come punto centrale all'inizio.
	 */
	public static Intent getMappa( Activity from, Coordinata c ) {
		Intent mappaIntent = new Intent( from, MappaActivity.class );
		mappaIntent.putExtra( "piulibri.coordinata", c );
		return mappaIntent;
	}

	/**
	 * @return Un intent alla pagina delle date dell'applicazione
	 */
	public static Intent getMainDateActivity( Activity from, boolean flavourActivity ) {
		Intent dateIntent = new Intent( from, MainDateActivity.class );
		dateIntent.putExtra( "piulibri.splash", flavourActivity );
		return dateIntent;
	}

	public static Intent sendCalendarEvent( Evento e ) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		String [] data = e.getEvento_data().split( "-" );
		String ora = e.getEvento_ora();
		Log.w( "Ora", "Ora: " + ora );
		String [] ore = ora.split( "\\." );
		// Ore e minuti servono entrambi per impostare l'orario
		if ( ore.length > 1 ) {
			cal.set( Integer.parseInt( data[0] )
				, Integer.parseInt( data[1] ) - 1
				, Integer.parseInt( data[2] ), Integer.parseInt( ore[0] )
				, Integer.parseInt( ore[1] ) );
		} else {
			cal.set( Integer.parseInt( data[0] )
					, Integer.parseInt( data[1] ) - 1
					, Integer.parseInt( data[2] ) );
		}
		Intent intent = new Intent( Intent.ACTION_EDIT );
		intent.setType( "vnd.android.cursor.item/event" );
		intent.putExtra( "beginTime", cal.getTimeInMillis() );
		intent.putExtra( "allDay", ore.length <= 1 );
		intent.putExtra( "description"
			, e.getEvento_descrizione().replaceAll( "\\<.*?>", "" ) );
		intent.putExtra( "location", e.getEvento_sala() );
		intent.putExtra( "title", e.getEvento_titolo() );
		return intent;
	}
	
}
