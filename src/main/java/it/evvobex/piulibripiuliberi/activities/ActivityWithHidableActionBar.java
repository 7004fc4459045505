package it.evvobex.piulibripiuliberi.activities;

public interface ActivityWithHidableActionBar {

	/**
	 *  Mostra l'action bar.
	 */
	public void showActionBar();

	/**
	 *  Nasconde l'action bar.
	 */
	public void hideActionBar();

}
