/*
 * Callback contract with one method that hands an implementer an int position.
 */
package com.music.download.freemp3.interfaces;

public interface OnItemClickSongGenresInterfaceDownload {
	void callBackOnItemClickSongGenres(int pos);
}
