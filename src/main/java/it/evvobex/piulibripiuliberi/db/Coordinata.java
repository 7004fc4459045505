/*
 * Plain data holder, filled through its setters and read through its getters. Being Serializable,
 * it can be stored in a Bundle or written to a stream.
 */
package it.evvobex.piulibripiuliberi.db;

import java.io.Serializable;

/**
 * One row of coordinate_tbl: a stand or a room, its floor and its x,y on that floor's plan.
 */
public class Coordinata implements Serializable {
	private int id;
	private String piano;
	private String pos;
	private int x;
	private int y;
	private String nomePiano;
	private String nomeLivello;

	public void setId(int id) {
		this.id = id;
	}

	public String getPiano() {
		return piano;
	}

	public void setPiano(String piano) {
		this.piano = piano;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public String getNomePiano() {
		return nomePiano;
	}

	public void setNomePiano(String nomePiano) {
		this.nomePiano = nomePiano;
	}

	public void setNomeLivello(String nomeLivello) {
		this.nomeLivello = nomeLivello;
	}

}
