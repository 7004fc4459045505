/*
 * Owns the app's SQLite file in private storage and the PiuLibriDbMain query object bound to it.
 * Construction makes sure the file exists, installing the bundled package from assets when it is
 * missing. It then opens the file read-only and hands the handle to PiuLibriDbMain.
 * installNewDatabase replaces the file from a stream and rebinds the same query object, so holders
 * of getPiuLibriDbMain keep a valid reference.
 */
package it.evvobex.piulibripiuliberi.db;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.utils.ZipPackageInstaller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PiuLibriDb {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "piulibri.db";

	private PiuLibri applicationContext;
	private SQLiteDatabase db;
	private PiuLibriDbMain piuLibriDbMain;

	public PiuLibriDb(PiuLibri piuLibri) throws IOException {
		this.applicationContext = piuLibri;

		Log.d("piulibri", "Checking database");
		open();

		piuLibriDbMain = new PiuLibriDbMain();
		piuLibriDbMain.setDatabase(db);
	}

	public void deleteDatabase() {
		applicationContext.deleteFile(DATABASE_NAME);
	}

	public void installNewDatabase(InputStream is_db) throws IOException {
		// The open handle is closed before the file is overwritten, and a new handle is opened and
		// passed on afterwards. PiuLibriDbMain.init is not run again here.
		db.close();
		copyDatabase(is_db);
		open();
		piuLibriDbMain.setDatabase(db);
	}

	private void copyDatabase(InputStream is_db) throws IOException {
		OutputStream out = applicationContext.openFileOutput(DATABASE_NAME, PiuLibri.MODE_PRIVATE);
		byte[] buf = new byte[1024];
		int n;

		// Copies in 1024-byte chunks until read returns 0 or -1. The input stream is left open for
		// the caller to close.
		while ((n = is_db.read(buf)) > 0) {
			out.write(buf, 0, n);
		}

		out.close();
	}

	private void createOldDatabase() throws IOException {
		AssetManager ast = applicationContext.getAssets();
		InputStream is_db;

		try {
			// The bundled database ships as a zip package under an image extension
			is_db = ast.open("piulibri.png");
			new ZipPackageInstaller(applicationContext).installZipPackage(is_db);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void open() throws IOException {
		try {
			// Opening and at once closing the file only checks that it exists.
			// FileNotFoundException leads to installation from assets, and any other IOException
			// propagates to the caller.
			applicationContext.openFileInput(DATABASE_NAME).close();
			Log.d("piulibri", "Database exists");
		} catch (FileNotFoundException e) {
			Log.d("piulibri", "Database not found. Coping from assets");
			createOldDatabase();
		} catch (IOException e) {
			throw e;
		}

		// The file is opened read-only and without localized collators, so queries through this
		// handle cannot change it.
		db = SQLiteDatabase.openDatabase(applicationContext.getFileStreamPath(DATABASE_NAME).getAbsolutePath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS
				| SQLiteDatabase.OPEN_READONLY);
	}


	public PiuLibriDbMain getPiuLibriDbMain() {
		return piuLibriDbMain;
	}

}
