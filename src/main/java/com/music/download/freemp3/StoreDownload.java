/*
 * Application subclass holding state shared by every screen through a cast of
 * getApplicationContext: song lists, the play queue and its position, repeat mode, and shuffle and
 * play flags. The lists are created in onCreate, which runs before any activity, so screens may
 * treat them as non-null, but an index such as pos still has to be within the list's size.
 */
package com.music.download.freemp3;

import android.app.Application;

import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.modul.SongDownload;

import java.util.ArrayList;

public class StoreDownload extends Application {

    public ArrayList<SongDownload> listSongLocal; // data
    public ArrayList<SongDownload> listSongGenres; // data
    public ArrayList<SongDownload> listSongPlaylistCurren; // data
    public ArrayList<SongDownload> listSongFavorite; // data
    public ArrayList<SongDownload> listSongPlay; // data
    public ArrayList<SongDownload> listSearch; // data
    public int indexLayoutGenres;
    public String keyGenresCurent;
    public String idListSongLocal;
    public int idPlaylistCurent;
    public String nameDownload;
    public ArrayList<PlaylistDownload> listPlaylist; // data
    public boolean isSongWeb;
    public String listIDSongFavorite;
    /**
     * Zero-based index into listSongPlay; screens call listSongPlay.get(pos) directly.
     */
    public int pos;// vi tri bai hat 
    /**
     * The play screen toggles this between 1 and 2.
     */
    public int rep = 1; //repeat
    public boolean random = false;
    public int indexLayoutPlaylist;
    /**
     * Read by the play screen to choose the play or pause icons.
     */
    public boolean isPlay;
    public String uri_next;

    @Override
    public void onCreate() {
        super.onCreate();
        listSongLocal = new ArrayList<>();
        listSongGenres = new ArrayList<>();
        listPlaylist = new ArrayList<>();
        listSongPlaylistCurren = new ArrayList<>();
        listSongFavorite = new ArrayList<>();
        listSongPlay = new ArrayList<>();
        listSearch = new ArrayList<>();
        // The local ids start empty too, so songs are looked up in them before any scan.
        idListSongLocal = "";
    }
}
