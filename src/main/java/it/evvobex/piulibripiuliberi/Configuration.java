package it.evvobex.piulibripiuliberi;

/**
 * Questa classe raccoglie tutte le configurazioni dell'applicazione.
 */
public class Configuration {

	/**
	 * L'id della pagina instagram che rappresenta l'evento.
	 */
	public static final String INSTAGRAM_PAGE_ID = "bookfair2018";

	/**
	 * L'id della pagina Twitter che rappresenta l'evento.
	 */
	public static final String TWITTER_PAGE_ID = "bookfair18";
	
	/**
	 * Il link diretto alla pagina Facebook che rappresenta l'evento.
	 */
	public static final String FACEBOOK_PAGE_URL = "http://www.facebook.com/bookfair.page";

	/**
	 * Il link diretto alla pagina Twitter che rappresenta l'evento.
	 */
	public static final String TWITTER_PAGE_URL = "https://twitter.com/" + TWITTER_PAGE_ID;

	/**
	 * Il path negli assets del font standard.
	 */
	public static final String FONT_PATH_STANDARD = "fonts/Mostardesign_-_SofiaProMedium.otf";

	/**
	 * Il path negli assets del font bold.
	 */
	public static final String FONT_PATH_BOLD = "fonts/Mostardesign_-_SofiaProBlack.otf";

	/**
	 * L'hashtag da usare nelle condivisioni.
	 */
	public static final String HASHTAG = "#BookFair2018";

	/**
	 * Imposta a true perchè è necessario ruotare la mappa di 90 gradi.
	 */
	public static final boolean ROTATE_MAP_90_DEGREES = true;

	/**
	 * Intervallo tra due controlli di aggiornamento del database, in millisecondi.
	 */
	public static final int DATABASE_UPDATE_CHECK_INTERVAL = 1000 * 60 * 60;

	/**
	 * L'url da cui controllare se ci sono aggiornamenti di database. Cambiare questa costante per
	 * usare url diversi per versioni diverse.
	 */
	public static final String DATABASE_UPDATE_URL = "http://fair-data.example/upd_2021/?d=";

	/**
	 * L'url da cui scaricare il database.
	 */
	public static final String DATABASE_DOWNLOAD_URL = "http://fair-data.example/upd_2021/data.zip";

	/**
	 * L'url che viene chiamato per controllare l'attivazione dell'applicazione.
	 */
	public static final String ACTIVATION_CHECK_URL = "http://fair-data.example/act_2021/";

	/**
	 * Le risorse delle immagini della galleria.
	 */
	public static final int [] GALLERY_IMAGES_RESOURCES = new int [] {
		R.drawable.short_splashscreen
	};

	/**
	 * Il percorso dell'immagine della mappa del piano terra.
	 */
	public static final String TERRAIN_FLOOR_PATH = "/planimetria_PT@2x.png";

	/**
	 * Fattore di scala dei font su tablet, relativamente allo smartphone.
	 */
	public static final float TABLET_FONT_SIZE_SCALE_FACTOR = 2f;

	/**
	 * Il percorso dell'immagine della mappa del primo piano.
	 */
	public static final String FIRST_FLOOR_PATH = "/planimetria_1P@2x.png";

	/**
	 * Il tempo di timeout prima di disegnare la splashscreen successiva.
	 */
	public static final int SPLASHSCREEN_TIMEOUT = 3000;

	/**
	 * Se impostato a true, l'applicazione si attiva subito senza controllare l'attivazione.
	 */
	public static final boolean FORCE_APPLICATION_ACTIVATED = true;

	/**
	 * Il path negli assets del font light italic.
	 */
	public static final String FONT_PATH_LIGHTITALIC = "fonts/Mostardesign_-_SofiaProLight-Italic.otf";

	/**
	 * Il path negli assets del font light.
	 */
	public static final String FONT_PATH_LIGHT = "fonts/Mostardesign_-_SofiaProLight.otf";

}
