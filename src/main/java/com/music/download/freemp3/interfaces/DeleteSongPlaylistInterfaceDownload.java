/*
 * Callback contract with one method that hands an implementer a String key.
 */
package com.music.download.freemp3.interfaces;

public interface DeleteSongPlaylistInterfaceDownload {
	void callBackDeleteSongPlaylist(String key);
}
