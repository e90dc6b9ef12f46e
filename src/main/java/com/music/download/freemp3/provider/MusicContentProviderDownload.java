/*
 * Reads music rows from the device's external MediaStore audio table into SongDownload objects.
 * For each row it runs a second query on the albums table to find cover art. getSongsLocal also
 * appends each song id to the application's StoreDownload.idListSongLocal string, so repeated
 * calls keep extending it.
 */
package com.music.download.freemp3.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.modul.SongDownload;

import java.util.ArrayList;

public class MusicContentProviderDownload {
	private ContentResolver contentResolver;
	private StoreDownload store;
	public MusicContentProviderDownload(Context context) {
		contentResolver=context.getContentResolver();
		// The cast requires the application object to be a StoreDownload; any other type throws
		// ClassCastException here.
		store=(StoreDownload) context.getApplicationContext();
	}

	public ArrayList<SongDownload> getSongsLocal(){
		ArrayList<SongDownload> arrSong=new ArrayList<SongDownload>();
		// Only rows with IS_MUSIC = 1 are returned. The loop reads columns by position 1 to 6, so
		// the COLUMN_SONG projection must keep that order.
		Cursor cursor=contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,ConstantsDownload.COLUMN_SONG, 
				MediaStore.Audio.Media.IS_MUSIC+"= 1",null, null);
		while (cursor.moveToNext()) {	
			long id=cursor.getLong(1);
			String title=cursor.getString(2);
			String stream_url=cursor.getString(3);
			String artist=cursor.getString(4);
			long albumId=cursor.getLong(5);
			long duration=cursor.getLong(6);
			String artwork_url="";
			// ALBUM_ART can hold null, and then artwork_url stays the empty string.
			if(getCoverArtPath(albumId)!=null){
				artwork_url=getCoverArtPath(albumId);
			}
			arrSong.add(new SongDownload(id, duration, -1L, -1L, title, artwork_url, stream_url, artist));	
			// Each id is added with an underscore prefix, so ids 7 and 12 append "_7_12".
			store.idListSongLocal += "_" + id;
		}
		cursor.close();
		return arrSong;	
	}

	public String getCoverArtPath(long albumId){
		String albumArtUri = "";
    	Cursor albumCursor = contentResolver.query(
    			MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
    			new String[] {MediaStore.Audio.Albums.ALBUM_ART},
    			MediaStore.Audio.Albums._ID + " = ?",
    			new String[] {Long.toString(albumId)},
    			null
    	);
		// When no album row matches the id, the method returns the empty string it started with.
		boolean queryResult = albumCursor.moveToFirst();
		if(queryResult){
			albumArtUri = albumCursor.getString(0);
		}
		albumCursor.close();
		return albumArtUri;
	}
}
