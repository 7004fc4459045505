/*
 * Holds one event row as read from the event table, with a getter and setter for each column. It
 * is Serializable and implements Preferito. Its identity is the numeric id alone: equals and
 * hashCode ignore every other field, so two objects built from the same row compare equal.
 */
package it.evvobex.piulibripiuliberi.db;

import it.evvobex.piulibripiuliberi.Preferito;

import java.io.Serializable;

public class Evento implements Serializable, Preferito {
	private int evento_id;
	private String evento_codice;
	private String evento_areaIneteresse;
	private String evento_data;
	private String evento_dataEsatte;
	private String evento_ora;
	private String evento_sala;
	private String evento_titolo;
	private String evento_descrizione;
	private String evento_descrizioneLista;

	public int getEvento_id() {
		return evento_id;
	}

	public void setEvento_id(int evento_id) {
		this.evento_id = evento_id;
	}

	public String getEvento_codice() {
		return evento_codice;
	}

	public void setEvento_codice(String evento_codice) {
		this.evento_codice = evento_codice;
	}

	public String getEvento_areaIneteresse() {
		return evento_areaIneteresse;
	}

	public void setEvento_areaIneteresse(String evento_areaIneteresse) {
		this.evento_areaIneteresse = evento_areaIneteresse;
	}

	public String getEvento_data() {
		return evento_data;
	}

	public void setEvento_data(String evento_data) {
		this.evento_data = evento_data;
	}

	public String getEvento_dataEsatte() {
		return evento_dataEsatte;
	}

	public void setEvento_dataEsatte(String evento_dataEsatte) {
		this.evento_dataEsatte = evento_dataEsatte;
	}

	public String getEvento_ora() {
		return evento_ora;
	}

	public void setEvento_ora(String evento_ora) {
		this.evento_ora = evento_ora;
	}

	public String getEvento_sala() {
		return evento_sala;
	}

	public void setEvento_sala(String evento_sala) {
		this.evento_sala = evento_sala;
	}

	public String getEvento_titolo() {
		return evento_titolo;
	}

	public void setEvento_titolo(String evento_titolo) {
		this.evento_titolo = evento_titolo;
	}

	public String getEvento_descrizione() {
		return evento_descrizione;
	}

	public void setEvento_descrizione(String evento_descrizione) {
		this.evento_descrizione = evento_descrizione;
	}

	public String getEvento_descrizioneLista() {
		return evento_descrizioneLista;
	}

	public void setEvento_descrizioneLista(String evento_descrizioneLista) {
		this.evento_descrizioneLista = evento_descrizioneLista;
	}

	/**
	 * Derived only from evento_id, to match equals: the result is 31 * 1 + id, so id 5 hashes to
	 * 36. Two objects with the same id share a hash even if their text fields differ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + evento_id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Evento other = (Evento) obj;
		if (evento_id != other.evento_id)
			return false;
		return true;
	}

}
