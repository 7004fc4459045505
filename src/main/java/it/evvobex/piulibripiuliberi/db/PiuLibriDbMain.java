/*
 * Runs every query the app makes against the database handle that PiuLibriDb supplies through
 * setDatabase. init must run after a handle is set: it caches the fair dates, external-event
 * dates, event types and exhibitor categories, and those getters return null until then. getEventi
 * and getEspositori build a WHERE clause from optional filters, adding each ? placeholder and its
 * argument in the same order, then map each row into an Evento or an Espositore. getCoordinata
 * resolves a room or stand label to map coordinates, retrying with looser spellings before it
 * fails.
 */
package it.evvobex.piulibripiuliberi.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PiuLibriDbMain {
	/**
	 * Only init fills the four cached lists, and it sorts both date arrays in ascending order.
	 * setGiornateEventiEsterni can replace the external-date array afterwards.
	 */
	private Date[] giornateFiera = null;
	private Date[] giornateEventiEsterni = null;
	private String[] tipoEventi = null;
	private String[] categorieEspositori = null;

	private SQLiteDatabase db;

	/**
	 * PiuLibriDb calls this again when the file is replaced. It swaps only the handle and leaves
	 * any lists cached by an earlier init in place.
	 */
	protected void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}


	public Date[] getGiornateFiera() {
		return giornateFiera;
	}

	public String getDatabaseVersion() {
		// Returns server_date from the first row of info_tbl, so the table needs at least one row.
		Cursor c = db.rawQuery("SELECT server_date FROM info_tbl", new String[]{});
		c.moveToNext();
		String ret = c.getString(0);
		c.close();

		return ret;
	}

	public void init()
			throws ParseException {
		ArrayList<Date> dateList;
		ArrayList<String> strList;
		// Dates are parsed in the same fixed time zone used by getEventi and by the event row
		// formatter. The Date values therefore format back to the same yyyy-MM-dd strings stored
		// in the table.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("PST"));
		Cursor c;

		/* Date delle giornate di fiera */
		c = db.rawQuery("SELECT DISTINCT evento_data FROM eventi_tbl WHERE evento_areaInteresse != \"Più Libri Più Luoghi\" AND evento_data != \"--\"",
				null);
		// Every date the query returns must parse as yyyy-MM-dd, or init throws ParseException and
		// leaves the later fields unset. Both date queries exclude the "--" placeholder for this reason.
		dateList = new ArrayList<Date>();
		while (c.moveToNext()) {
			Log.d("piulibri", "DAta fiera trovata:"+c.getString(0));
			dateList.add(formatter.parse(c.getString(0)));
		}
		c.close();
		// DISTINCT already removes duplicate strings. The sort puts the dates in chronological
		// order, since the query has no ORDER BY.
		giornateFiera = dateList.toArray(new Date[]{});
		Arrays.sort(giornateFiera);

		/* Date degli eventi extrafiera */
		c = db.rawQuery("SELECT DISTINCT evento_data FROM eventi_tbl WHERE evento_areaInteresse LIKE \"Più Libri Più Luoghi\" AND evento_data != ?", new String[]{"--"});
		// This list holds only the Più Libri Più Luoghi area, the complement of the fair days
		// above. LIKE with no wildcard acts as a whole-name match here.
		dateList = new ArrayList<Date>();
		while (c.moveToNext()) {
			Log.d("piulibri", "DAta extrafiera trovata:"+c.getString(0));
			dateList.add(formatter.parse(c.getString(0)));
		}
		giornateEventiEsterni = dateList.toArray(new Date[]{});
		Arrays.sort(giornateEventiEsterni);
		c.close();

		/* Elenco tipologia di eventi */
		c = db.rawQuery("SELECT DISTINCT evento_areaInteresse FROM eventi_tbl", new String[]{});
		strList = new ArrayList<>();
		while (c.moveToNext()) {
			strList.add(c.getString(0));
		}
		// Event types keep the order in which the database returns them, since this query has no
		// ORDER BY.
		tipoEventi = strList.toArray(new String[]{});
		c.close();

		/* Elenco tipologia di categorie espositori */
		c = db.rawQuery("SELECT DISTINCT catalogoDettaglio_valore FROM catalogoDettaglio_tbl ORDER BY catalogoDettaglio_valore ASC", new String[]{});
		strList = new ArrayList<>();
		while (c.moveToNext()) {
			strList.add(c.getString(0));
		}
		// Categories are distinct and sorted ascending, unlike the list from getCatalogoCategorie.
		categorieEspositori = strList.toArray(new String[]{});
		c.close();
	}

	public String[] getTipiEventi() {
		return tipoEventi;
	}

	/**
	 * Queries the table on every call instead of using the cache, and keeps duplicate values
	 * because the query has no DISTINCT.
	 */
	public String[] getCatalogoCategorie() {
		ArrayList<String> catalogoCategorie;

		Cursor c = db.rawQuery("SELECT catalogoDettaglio_valore FROM catalogoDettaglio_tbl ORDER BY  catalogoDettaglio_valore", new String[]{});
		catalogoCategorie = new ArrayList<String>();
		while (c.moveToNext()) {
			catalogoCategorie.add(c.getString(0));
		}
		String[] retVal = catalogoCategorie.toArray(new String[]{});
		c.close();
		return retVal;
	}


	/**
	 * Filters combine with AND, and the values inside one filter combine with OR. With getEsterni
	 * true, two dates and one type, the clause becomes WHERE evento_areaInteresse = "Più Libri Più
	 * Luoghi" AND ( evento_data=? OR evento_data=? ) AND ( evento_areaInteresse = (?) ), with
	 * three arguments in that order. A null or empty filter adds nothing, and with no filters at
	 * all every event is returned.
	 */
	public Evento[] getEventi(Date[] giornate, String[] tipoEventi, String keyword, boolean getEsterni) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		formatter.setTimeZone(TimeZone.getTimeZone("PST"));

		ArrayList<String> selArgs = new ArrayList<>();
		StringBuilder selStr = new StringBuilder();
		if (getEsterni) {
			selStr.append("evento_areaInteresse = \"Più Libri Più Luoghi\" ");
		}
		// Giornate
		if (giornate != null && giornate.length > 0) {
			if (selStr.length() > 0) selStr.append("AND ");
			selStr.append("( ");
			for (int i = 0; i < giornate.length; i++) {
				Date d = giornate[i];
				if (d != null) {
					// Dates are turned back into yyyy-MM-dd strings in the zone init used to parse
					// them, so a date taken from getGiornateFiera matches its rows.
					selArgs.add(formatter.format(d));
					selStr.append("evento_data=? ");
					if (i < (giornate.length - 1)) selStr.append("OR ");
				}
			}
			selStr.append(") ");
		}
		// Tipi evento
		if (tipoEventi != null && tipoEventi.length > 0) {
			if (selStr.length() > 0) selStr.append("AND ");
			selStr.append("( ");
			for (int i = 0; i < tipoEventi.length; i++) {
				selStr.append("evento_areaInteresse = (?) ");
				selArgs.add(tipoEventi[i]);
				if (i < (tipoEventi.length - 1)) selStr.append("OR ");
			}
			selStr.append(") ");
		}

		// Keyword
		if (keyword != null && keyword.length() > 0) {
			if (selStr.length() > 0) selStr.append("AND ");
			// Title and list description are joined and searched as one string. The % signs let
			// the keyword appear anywhere in it.
			selStr.append("(evento_titolo || evento_descrizioneLista) LIKE ?");
			selArgs.add("%" + keyword + "%");
		}

		if (selStr.length() > 0) selStr.insert(0, "WHERE ");

		Cursor c;

		// With a date filter, events are ordered by day and then by time; otherwise by
		// evento_lettera and then by title.
		if (giornate != null && giornate.length > 0) {
			c = db.rawQuery("SELECT * FROM eventi_tbl " + selStr.toString() + " ORDER BY evento_data, evento_ora", selArgs.toArray(new String[]{}));
		} else {
			c = db.rawQuery("SELECT * FROM eventi_tbl " + selStr.toString() + " ORDER BY evento_lettera, evento_titolo", selArgs.toArray(new String[]{}));
		}

		ArrayList<Evento> eventi = new ArrayList<Evento>();
		while (c.moveToNext())
			eventi.add(parseEvento(c));

		c.close();

		return eventi.toArray(new Evento[]{});
	}

	/**
	 * Columns are looked up by name, so the column order of eventi_tbl does not matter here,
	 * unlike in parseEspositore.
	 */
	private Evento parseEvento(Cursor c) {
		Evento e = new Evento();
		e.setEvento_id(c.getInt(c.getColumnIndex("evento_id")));
		e.setEvento_codice(c.getString(c.getColumnIndex("evento_codice")));
		e.setEvento_areaIneteresse(c.getString(c.getColumnIndex("evento_areaInteresse")));
		e.setEvento_data(c.getString(c.getColumnIndex("evento_data")));
		e.setEvento_dataEsatte(c.getString(c.getColumnIndex("evento_dataEsatte")));
		e.setEvento_ora(c.getString(c.getColumnIndex("evento_ora")));
		e.setEvento_sala(c.getString(c.getColumnIndex("evento_sala")));
		e.setEvento_titolo(c.getString(c.getColumnIndex("evento_titolo")));
		e.setEvento_descrizione(c.getString(c.getColumnIndex("evento_descrizione")));
		e.setEvento_descrizioneLista(c.getString(c.getColumnIndex("evento_descrizioneLista")));

		return e;
	}

	private static final String STR_ERROR_SALA_NON_TROVATA = "Sala non trovata nel DB [%s]";
	/**
	 * Looks up the trimmed label exactly. On a miss it retries with accented e's replaced by a
	 * plain e, and then with the "Stand " prefix removed. For "Stand è12" the tries are "Stand
	 * è12", "Stand e12" and then "e12". Each retry removes text, so the recursion ends, and a
	 * label that still has no match throws IllegalArgumentException naming the last form tried.
	 */
	public Coordinata getCoordinata(String salaStand) throws IllegalArgumentException{
		salaStand = salaStand.trim();
		Cursor c = db.rawQuery("SELECT * FROM coordinate_tbl WHERE coordinata_pos=?", new String[]{salaStand});
		if (c.moveToNext()) {
			Coordinata t = parseCoordinata(c);
			c.close();
			return t;
		}
		c.close();

		if(salaStand.contains("è") || salaStand.contains("é")){
			salaStand = salaStand.replace("è", "e").replace("é", "e");
			return getCoordinata(salaStand);
		}

		if(salaStand.contains("Stand ")){
			salaStand = salaStand.replace("Stand ", "");
			return getCoordinata(salaStand);
		}

		throw new IllegalArgumentException(String.format(STR_ERROR_SALA_NON_TROVATA, salaStand));
	}

	/**
	 * Columns are read by name, so the column order of coordinate_tbl is free. x and y are
	 * integers, and the floor and level names are strings.
	 */
	private Coordinata parseCoordinata(Cursor c) {
		Coordinata t = new Coordinata();
		t.setId(c.getInt(c.getColumnIndex("coordinata_id")));
		t.setPiano(c.getString(c.getColumnIndex("coordinata_piano")));
		t.setPos(c.getString(c.getColumnIndex("coordinata_pos")));
		t.setX(c.getInt(c.getColumnIndex("coordinata_x")));
		t.setY(c.getInt(c.getColumnIndex("coordinata_y")));
		t.setNomePiano(c.getString(c.getColumnIndex("coordinata_nomepiano")));
		t.setNomeLivello(c.getString(c.getColumnIndex("coordinata_nomelivello")));
		return t;
	}

	/**
	 * Each category must appear as a substring of catalogo_specializzazioni, and the categories
	 * are ORed together. The keyword must appear in the name or the activity. Two categories plus
	 * a keyword give four arguments: the two category patterns, then the keyword pattern twice,
	 * matching the placeholder order. Results are sorted by catalogo_lettera and then by
	 * catalogo_alfabetico.
	 */
	public Espositore[] getEspositori(String[] catalogoCategorie, String keyword) {
		ArrayList<Espositore> espositori;
		Cursor c;
		ArrayList<String> selArgs = new ArrayList<>();

		String sq = null;

		// Categorie Espositori
		if (catalogoCategorie != null && catalogoCategorie.length > 0) {
			boolean first = true;
			sq = "(";
			for (String catalogoCategoria : catalogoCategorie) {
				if (first) {
					first = false;
				} else {
					sq += " OR ";
				}
				sq += " (catalogo_specializzazioni LIKE ?) ";
				selArgs.add("%" + catalogoCategoria + "%");
			}
			sq += ")";
		}

		// Keyword
		if (keyword != null && keyword.length() > 0) {
			if (sq != null) {
				sq += " AND (catalogo_denominazione LIKE ? OR catalogo_attivita LIKE ?) ";
			} else {
				sq = " (catalogo_denominazione LIKE ? OR catalogo_attivita LIKE ?) ";
			}
			selArgs.add("%" + keyword + "%");
			selArgs.add("%" + keyword + "%");
		}

		if (sq != null)
			sq = "WHERE " + sq;
		else
			sq = "";

		c = db.rawQuery("SELECT * FROM catalogo_tbl " + sq + " ORDER BY catalogo_lettera, catalogo_alfabetico", selArgs.toArray(new String[]{}));
		espositori = new ArrayList<Espositore>();
		while (c.moveToNext()) {
			espositori.add(parseEspositore(c));
		}

		Espositore[] espoBuff = espositori.toArray(new Espositore[]{});
		c.close();

		return espoBuff;
	}

	public String[] getCategorieEspositori() {
		return categorieEspositori;
	}

	/**
	 * Fixed positions of the columns of catalogo_tbl as returned by SELECT *. They must follow the
	 * table's column order, or values land in the wrong setters.
	 */
	private static final int CATALOGO_ID = 0;
	private static final int CATALOGO_CODICE = 1;
	private static final int CATALOGO_LETTERA = 2;
	private static final int CATALOGO_ALFABETICO = 3;
	private static final int CATALOGO_DENOMINAZIONE = 4;
	private static final int CATALOGO_STAND = 5;
	private static final int CATALOGO_BIBLIOLIBRERIA = 6;
	private static final int CATALOGO_INDIRIZZO = 7;
	private static final int CATALOGO_CAP = 8;
	private static final int CATALOGO_CITTA = 9;
	private static final int CATALOGO_PROVINCIA = 10;
	private static final int CATALOGO_PROVINCIA_SIGLA = 11;
	private static final int CATALOGO_SITO = 12;
	private static final int CATALOGO_DESCRIZIONE = 13;
	private static final int CATALOGO_ATTIVITA = 14;
	private static final int CATALOGO_PRODOTTI = 15;
	private static final int CATALOGO_SPECIALIZZAZIONI = 16;

	private Espositore parseEspositore(Cursor c) {
		Espositore espositore = new Espositore();
		espositore.setId(c.getInt(CATALOGO_ID));
		espositore.setCodice(c.getString(CATALOGO_CODICE));
		espositore.setLettera(c.getString(CATALOGO_LETTERA));
		espositore.setAlfabetico(c.getString(CATALOGO_ALFABETICO));
		espositore.setDenominazione(c.getString(CATALOGO_DENOMINAZIONE));
		espositore.setStand(c.getString(CATALOGO_STAND));
		espositore.setBibliolibreria(c.getString(CATALOGO_BIBLIOLIBRERIA));
		espositore.setIndirizzo(c.getString(CATALOGO_INDIRIZZO));
		espositore.setCap(c.getString(CATALOGO_CAP));
		espositore.setCitta(c.getString(CATALOGO_CITTA));
		espositore.setProvincia(c.getString(CATALOGO_PROVINCIA));
		espositore.setProvinciaSigla(c.getString(CATALOGO_PROVINCIA_SIGLA));
		espositore.setSito(c.getString(CATALOGO_SITO));
		espositore.setDescrizione(c.getString(CATALOGO_DESCRIZIONE));
		espositore.setAttivita(c.getString(CATALOGO_ATTIVITA));
		espositore.setProdotti(c.getString(CATALOGO_PRODOTTI));
		espositore.setSpecializzazioni(c.getString(CATALOGO_SPECIALIZZAZIONI));

		return espositore;
	}

	public Date[] getGiornateEventiEsterni() {
		return giornateEventiEsterni;
	}

	/**
	 * Replaces the cached array without sorting it. Running init again overwrites it.
	 */
	public void setGiornateEventiEsterni(Date[] giornateEventiEsterni) {
		this.giornateEventiEsterni = giornateEventiEsterni;
	}
}
