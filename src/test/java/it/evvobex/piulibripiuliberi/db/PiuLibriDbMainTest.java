/*
 * Queries the bundled database through PiuLibriDbMain after the application has installed it.
 * Exhibitor queries take alternative categories combined with a keyword. Coordinate lookup
 * tolerates spaces, accents and a "Stand " prefix. Event queries combine days, an off-site flag,
 * types and a keyword. Further tests edit a row and reinitialise, and check that items loaded by
 * separate queries count as the same favourite.
 */
package it.evvobex.piulibripiuliberi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashSet;

import it.evvobex.piulibripiuliberi.PiuLibri;
import it.evvobex.piulibripiuliberi.Preferito;

@RunWith(RobolectricTestRunner.class)
public class PiuLibriDbMainTest {
	private PiuLibriDbMain db;

	@Before
	public void openTheBundledDatabase() {
		PiuLibri app = (PiuLibri) RuntimeEnvironment.getApplication();
		// init installs and opens the database, so every test starts from the bundled data.
		app.init();
		db = app.getPiuLibriDb().getPiuLibriDbMain();
	}

	/**
	 * Joins the titles with ';' so one assertion compares both the contents and the order of a
	 * result.
	 */
	private static String titles(Evento[] eventi) {
		StringBuilder s = new StringBuilder();
		for (Evento e : eventi) s.append(e.getEvento_titolo()).append(';');
		return s.toString();
	}

	@Test
	public void exhibitorsMatchAnyCategoryAndTheKeyword() {
		assertEquals(4, db.getEspositori(null, null).length);
		// Categories are alternatives: three of the four exhibitors are in Narrativa or Ragazzi.
		assertEquals(3, db.getEspositori(new String[] { "Narrativa", "Ragazzi" }, null).length);
		Espositore[] both = db.getEspositori(new String[] { "Poesia", "Saggistica" }, "Porto");
		assertEquals(1, both.length);
		assertEquals("Libreria del Porto", both[0].getDenominazione());
		// The keyword also matches the activity description, not only the name.
		assertEquals(1, db.getEspositori(null, "ragazzi").length); // by activity
		// Category and keyword must both hold; the Porto exhibitor is not in Ragazzi, so the
		// result is empty.
		assertEquals(0, db.getEspositori(new String[] { "Ragazzi" }, "Porto").length);
	}

	@Test
	public void coordinatesRetryWithoutAccentsAndStand() {
		assertEquals("A12", db.getCoordinata(" A12 ").getPos());
		assertEquals("Sala Caffe", db.getCoordinata("Sala Caffè").getPos());
		assertEquals("C03", db.getCoordinata("Stand C03").getPos());
		assertEquals("Primo piano", db.getCoordinata("Stand C03").getPiano());
		// When no variant of the text matches, the lookup throws instead of returning null.
		assertThrows(IllegalArgumentException.class, () -> db.getCoordinata("Stand Z99"));
	}

	@Test
	public void eventsFilterByDaysOffSiteTypesAndKeyword() {
		Date[] giornate = db.getGiornateFiera();
		assertEquals(2, giornate.length);
		assertEquals("Presentazione del catalogo;Incontro con l'autore;Laboratorio di illustrazione;",
				titles(db.getEventi(new Date[] { giornate[0] }, null, null, false)));
		assertEquals(4, db.getEventi(giornate, null, null, false).length);
		// With the off-site flag, passing the off-site days or null gives the same single event.
		assertEquals("La fiera in città;", titles(db.getEventi(db.getGiornateEventiEsterni(), null, null, true)));
		assertEquals("La fiera in città;", titles(db.getEventi(null, null, null, true)));
		assertEquals("Incontro con l'autore;", titles(db.getEventi(new Date[] { giornate[0] }, new String[] { "Incontri" }, null, false)));
		// Days and types each stay one group in the filter
		assertEquals("Incontro con l'autore;Laboratorio di illustrazione;", titles(db.getEventi(new Date[] { giornate[0] }, new String[] { "Laboratori", "Incontri" }, null, false)));
		// Across both fair days the Laboratori type still leaves only the workshop, so the type
		// filter holds over several days.
		assertEquals("Laboratorio di illustrazione;", titles(db.getEventi(giornate, new String[] { "Laboratori" }, null, false)));
		assertEquals("Laboratorio di illustrazione;", titles(db.getEventi(null, null, "albo", false)));
		// With no day filter and the flag off, all five events are returned, the off-site one
		// included, against four for the two fair days.
		assertEquals(5, db.getEventi(null, null, null, false).length);
	}

	@Test
	public void anOffSiteEventWithThePlaceholderDateIsNoDay() throws Exception {
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFileStreamPath("piulibri.db").getPath(), null, 0);
		// Setting event 5's date to '--' and rerunning init leaves no off-site day, while both
		// fair days remain.
		sql.execSQL("UPDATE eventi_tbl SET evento_data = '--' WHERE evento_id = 5");
		db.setDatabase(sql);
		db.init();
		assertEquals(0, db.getGiornateEventiEsterni().length);
		assertEquals(2, db.getGiornateFiera().length);
	}

	@Test
	public void itemsLoadedAgainAreTheSameFavourite() {
		HashSet<Preferito> preferiti = new HashSet<>();
		preferiti.add(db.getEspositori(null, "Aurora")[0]);
		preferiti.add(db.getEventi(null, null, "albo", false)[0]);
		// Items loaded by different queries must be equal with equal hashes, so the set keeps one
		// entry per item and stays at two.
		assertTrue(preferiti.contains(db.getEspositori(new String[] { "Poesia" }, null)[0]));
		assertTrue(preferiti.contains(db.getEventi(new Date[] { db.getGiornateFiera()[0] }, new String[] { "Laboratori" }, null, false)[0]));
		assertEquals(2, preferiti.size());
	}
}
