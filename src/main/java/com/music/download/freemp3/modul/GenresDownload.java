/*
 * Mutable bean holding three strings: a genre name, a key and a cover URI.
 */
package com.music.download.freemp3.modul;

public class GenresDownload {
	private String nameGenres;
	private String keyGenres;
	private String uriCover;
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public GenresDownload() {
		super();
	}
	/**
	 * Fills all three fields at once, in the order name, key, cover URI.
	 */
	public GenresDownload(String nameGenres, String keyGenres, String uriCover) {
		this.nameGenres = nameGenres;
		this.keyGenres = keyGenres;
		this.uriCover = uriCover;
	}
	public String getNameGenres() {
		return nameGenres;
	}
	public void setNameGenres(String nameGenres) {
		this.nameGenres = nameGenres;
	}
	public String getKeyGenres() {
		return keyGenres;
	}
	public void setKeyGenres(String keyGenres) {
		this.keyGenres = keyGenres;
	}
	public String getUriCover() {
		return uriCover;
	}
	public void setUriCover(String uriCover) {
		this.uriCover = uriCover;
	}
}
