/*
 * Callback contract with one no-argument method for an implementer to run.
 */
package com.music.download.freemp3.interfaces;

public interface BackPlaylistInterfaceDownload {
	void callBackPlaylist();
}
