/*
 * Wraps either an exhibitor (Espositore) or an event (Evento) so both can sit in one list, with a
 * common title and description and an ordering by title.
 */
package it.evvobex.piulibripiuliberi.entities;

import it.evvobex.piulibripiuliberi.db.Espositore;
import it.evvobex.piulibripiuliberi.db.Evento;

public class GenericListElement implements Comparable<GenericListElement>
{
	private Espositore espositore;
	private Evento evento;

	public GenericListElement(Espositore espositore)
	{
		this.espositore = espositore;
	}

	public GenericListElement(Evento evento)
	{
		this.evento = evento;
	}

	public boolean isEspositore()
	{
		return espositore != null;
	}
	
	public boolean isEvento()
	{
		return evento != null;
	}
	
	public String getTitle()
	{
		if (isEspositore())
		{
			return espositore.getDenominazione();
		}
		if (isEvento())
		{
			return evento.getEvento_titolo();
		}
		return null;
	}
	
	/**
	 * For an exhibitor the stand is appended only when it is non-null, e.g. activity "Editore"
	 * with stand "A12" gives "Editore - A12", and with no stand just "Editore".
	 */
	public String getDescription()
	{
		if (isEspositore())
		{
			return espositore.getAttivita()+(espositore.getStand()!=null ? " - " + espositore.getStand() : "");
		}
		if (isEvento())
		{
			return evento.getEvento_descrizioneLista();
		}
		return null;
	}
	public Espositore getEspositore() {
		return espositore;
	}
	public Evento getEvento() {
		return evento;
	}
	
	/**
	 * Orders by String.compareTo on the titles, which is case-sensitive, so "Zeta" sorts before
	 * "alfa".
	 */
	@Override
	public int compareTo(GenericListElement another)
	{
		return getTitle().compareTo(another.getTitle());
	}
}
