/*
 * Application object holding state shared by the screens: the favourites set, a database handle
 * and lazily created asset fonts. The favourites set is saved to a private file by Java
 * serialization. init() must run before getPiuLibriDb() returns non-null; it loads the favourites
 * first and then opens the database. A static helper downloads a URL body into memory.
 */
package it.evvobex.piulibripiuliberi;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.db.Evento;
import it.evvobex.piulibripiuliberi.db.PiuLibriDb;
import it.evvobex.piulibripiuliberi.utils.CustomFavouriteToast;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;

public class PiuLibri extends Application {

	private Typeface standard;
	private Typeface bold;
	private Typeface italic;
	private Typeface light;
	private Typeface lightitalic;
	
	private PiuLibriDb piuLibriDb;

	/**
	 * Starts empty, so favourites work even when no saved file exists. Membership follows the
	 * equals and hashCode of the stored objects.
	 */
	private HashSet<Preferito> preferiti = new HashSet<Preferito>();

	public PiuLibri() { }

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		// A null active network means no connection at all, so both checks are needed.
		return activeNetwork != null && activeNetwork.isConnected();
	}
	
	/**
	 * If creating or initialising the database fails, the partly built database is deleted (a
	 * failure of that cleanup is only logged). The original error is then rethrown wrapped in an
	 * IllegalStateException.
	 */
	public void init() {
		openDatiSerializzati();
		try {
			piuLibriDb = new PiuLibriDb(this);
			piuLibriDb.getPiuLibriDbMain().init();
		} catch ( Exception e ) {
			try {
				if (piuLibriDb != null) piuLibriDb.deleteDatabase();
			} catch  (Exception e2 ) {
				Log.e("piulibri", "Eccezione 2: " + e2);	
			}
			throw new IllegalStateException ( e );
		}
	}
	
	/**
	 * Apre (se possibile) i preferiti.
	 */
	private void openDatiSerializzati() {
		// Any failure, including a missing file on first launch or an unreadable one, is only
		// logged and leaves the current set in place.
		try ( InputStream fpreferiti = openFileInput( "preferiti.bin" );
				ObjectInputStream inPreferiti = new ObjectInputStream( fpreferiti ) ) {
			preferiti = (HashSet<Preferito>)inPreferiti.readObject();
		} catch ( Exception e ) {
			Log.e( "piulibri", "Errore apertura preferiti " + e );			
		}
	}
	
	/**
	 * Salva i dati dei preferiti.
	 */
	private void salvaPreferiti() {
		try ( FileOutputStream fD = openFileOutput( "preferiti.bin", MODE_PRIVATE );
				ObjectOutputStream oD = new ObjectOutputStream( fD ) ) {
			// Writes the whole set each time. A failed write is only logged, so the file can lag
			// behind memory.
			oD.writeObject( preferiti );
		} catch ( Exception e ) {
			Log.e( "piulibri", "Errore salvataggio dati preferiti " + e );
		}
	}

	/**
	 * Saves before showing the confirmation toast; removing shows no toast.
	 */
	public void addPreferito( Preferito p ) {
		preferiti.add( p );
		salvaPreferiti();
		(new CustomFavouriteToast(this)).show();
	}

	public void removePreferito( Preferito p ) {
		preferiti.remove( p );
		salvaPreferiti();
	}

	public Preferito[] getPreferiti() {
		// Returns a fresh array in no set order, so callers cannot change the set through it.
		return preferiti.toArray( new Preferito[0] );
	}

	public Evento[] getEventiPreferiti() {
		Preferito[] tmpPrefs = getPreferiti();
		ArrayList<Evento> listaTemp = new ArrayList<Evento>();
		// Keeps only favourites whose runtime type is Evento; getEspositoriPreferiti does the same
		// for Espositore.
		for (int i=0; i<tmpPrefs.length; i++) {
			if ( tmpPrefs[i] instanceof Evento ) listaTemp.add( (Evento)tmpPrefs[i] );
		}
		return listaTemp.toArray( new Evento[0] );
	}

	public Espositore[] getEspositoriPreferiti() {
		Preferito[] tmpPrefs = getPreferiti();
		ArrayList<Espositore> listaTemp = new ArrayList<Espositore>();
		for (int i=0; i<tmpPrefs.length; i++) if ( tmpPrefs[i] instanceof Espositore ) listaTemp.add( (Espositore)tmpPrefs[i] );
		return listaTemp.toArray( new Espositore[0] );
	}

	public boolean isPreferito( Preferito p ) {
		return preferiti.contains( p );
	}

	public PiuLibriDb getPiuLibriDb() {
		return piuLibriDb;
	}

	/**
	 * Scarica i dati dall'url specificato e li restituisce come array di byte.
	 */
    public static byte[] loadDataFromUrl( String path ) throws IOException {
        URL url = new URL( path );
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoInput( true );
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            c.connect();
            try ( InputStream is = c.getInputStream() ) {
                byte[] tmpByteArray = new byte [1024];
                int letti = 0;
                // read returns -1 at end of stream, which ends the loop. The whole body is
                // buffered in memory before returning.
                while ( ( letti = is.read( tmpByteArray ) ) > 0 ) {
                    baos.write( tmpByteArray, 0, letti );
                }
            }
        } finally {
            // Runs even when connect or reading throws, so the connection is released before the
            // IOException propagates.
            c.disconnect();
        }
        return baos.toByteArray();
    }

	public Typeface getBold() {
		// Each font is created from assets on first request and then reused for the life of the
		// application.
		if ( bold == null ) bold = getFont( Configuration.FONT_PATH_BOLD );
		return bold;
	}

	public Typeface getLight() {
		if ( light == null ) light = getFont( Configuration.FONT_PATH_LIGHT );
		return light;
	}

	public Typeface getStandard() {
		if ( standard == null ) standard = getFont( Configuration.FONT_PATH_STANDARD );
		return standard;
	}

	public Typeface getItalic() {
		// The italic getter loads the light italic font file.
		if ( italic == null ) italic = getFont( Configuration.FONT_PATH_LIGHTITALIC );
		return italic;
	}

	private Typeface getFont( String path ) {
		return Typeface.createFromAsset( getAssets(), path );
	}
}
