/*
 * Holds a playlist's data. The id and name are fixed at construction, while the song count and the
 * id string have setters so both can change as songs are added or removed.
 */
package com.music.download.freemp3.modul;

/**
 * A playlist row: its song ids are kept as one "_"-joined string beside their count.
 */
public class PlaylistDownload {
	private int idPlaylist;
	private String namePlaylist;
	private int countSong;
	private String idSong;

	public PlaylistDownload(int idPlaylist, String namePlaylist, int countSong, String idSong) {
		this.idPlaylist = idPlaylist;
		this.namePlaylist = namePlaylist;
		this.countSong = countSong;
		this.idSong = idSong;
	}
	public int getIdPlaylist() {
		return idPlaylist;
	}
	public String getNamePlaylist() {
		return namePlaylist;
	}
	public int getCountSong() {
		return countSong;
	}
	/**
	 * Nothing here ties the count to the ids in idSong, so a caller changing one must also update
	 * the other.
	 */
	public void setCountSong(int countSong) {
		this.countSong = countSong;
	}
	public String getIdSong() {
		return idSong;
	}
	public void setIdSong(String idSong) {
		this.idSong = idSong;
	}
}
