/*
 * Carries one exhibitor's details, from name and stand to address, website and catalogue texts,
 * each set field by field through a setter. It implements Preferito so it can be kept as a
 * favourite. Its equals() and hashCode() look only at the id, so hash-based sets and maps find an
 * exhibitor by id alone.
 */
package it.evvobex.piulibripiuliberi.db;

import it.evvobex.piulibripiuliberi.Preferito;

import java.io.Serializable;

/**
 * One row of catalogo_tbl. Identity rests on the id alone, as in Evento, so a favourite saved
 * before a restart matches the copy loaded again.
 */
public class Espositore implements Serializable, Preferito {
	/**
	 * The only field that equals() and hashCode() read: two objects with the same id but different
	 * texts count as the same exhibitor.
	 */
	private int id;
	private String codice;
	private String lettera;
	private String alfabetico;
	private String denominazione;
	private String stand;
	private String bibliolibreria;
	private String indirizzo;
	private String cap;
	private String citta;
	private String provincia;
	private String provinciaSigla;
	private String sito;
	private String descrizione;
	private String attivita;
	private String prodotti;
	private String specializzazioni;

	public void setId(int id) {
		this.id = id;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public void setLettera(String lettera) {
		this.lettera = lettera;
	}

	public void setAlfabetico(String alfabetico) {
		this.alfabetico = alfabetico;
	}

	public String getDenominazione() {
		return denominazione;
	}

	public void setDenominazione(String denominazione) {
		this.denominazione = denominazione;
	}

	public String getStand() {
		return stand;
	}

	public void setStand(String stand) {
		this.stand = stand;
	}

	public void setBibliolibreria(String bibliolibreria) {
		this.bibliolibreria = bibliolibreria;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCap() {
		return cap;
	}

	public void setCap(String cap) {
		this.cap = cap;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public void setProvincia(String provincia) {
		this.provincia = provincia;
	}

	public String getProvinciaSigla() {
		return provinciaSigla;
	}

	public void setProvinciaSigla(String provinciaSigla) {
		this.provinciaSigla = provinciaSigla;
	}

	public String getSito() {
		return sito;
	}

	public void setSito(String sito) {
		this.sito = sito;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getAttivita() {
		return attivita;
	}

	public void setAttivita(String attivita) {
		this.attivita = attivita;
	}

	public String getProdotti() {
		return prodotti;
	}

	public void setProdotti(String prodotti) {
		this.prodotti = prodotti;
	}

	public String getSpecializzazioni() {
		return specializzazioni;
	}

	public void setSpecializzazioni(String specializzazioni) {
		this.specializzazioni = specializzazioni;
	}

	@Override
	public int hashCode() {
		// Depends on the id alone, in step with equals(), so equal objects always share a hash; id
		// 42, for example, gives 73.
		return 31 + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Uses getClass() rather than instanceof, so a subclass instance never equals a plain
		// Espositore, and null gives false.
		if (obj == null || getClass() != obj.getClass())
			return false;
		return id == ((Espositore) obj).id;
	}

}
