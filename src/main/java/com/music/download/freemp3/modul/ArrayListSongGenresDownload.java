/*
 * Holds one JSON page as Gson maps it: the "collection" array becomes a list of SongDownload and
 * "next_href" becomes a string.
 */
package com.music.download.freemp3.modul;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArrayListSongGenresDownload {
	@SerializedName("collection")
	private ArrayList<SongDownload> listSong;
	/**
	 * Both fields are read and replaced only through the plain getters and setters below.
	 */
	@SerializedName("next_href")
	private String uri_next;

	public ArrayListSongGenresDownload(ArrayList<SongDownload> listSong, String uri_next){
		this.listSong  = listSong;
		this.uri_next = uri_next;
	}

	public ArrayList<SongDownload> getListSong() {
		return listSong;
	}

	public void setListSong(ArrayList<SongDownload> listSong) {
		this.listSong = listSong;
	}

	public String getUri_next() {
		return uri_next;
	}

	public void setUri_next(String uri_next) {
		this.uri_next = uri_next;
	}
}
