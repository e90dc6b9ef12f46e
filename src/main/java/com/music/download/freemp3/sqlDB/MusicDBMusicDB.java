/*
 * Keeps playlists and favourites in a local SQLite database. Playlist rows hold an auto-assigned
 * id, a name, a song count and the song ids as a single text value; the favourite table has one
 * text column. Favourites are read back as one string, the value of the last row the query
 * returns, and written either as a new row or over every existing row.
 */
package com.music.download.freemp3.sqlDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.music.download.freemp3.modul.PlaylistDownload;

import java.util.ArrayList;

public class MusicDBMusicDB extends SQLiteOpenHelper {

    public static final String TBLPLAYLIST = "tblPlaylist";
    public static final String IDPLAYLIST = "idPlaylist";
    public static final String NAMEPLAYLIST = "namePlaylist";
    public static final String COUNTSONGPLAYLIST = "countSongPlaylist";
    public static final String IDSONGPLAYLIST = "idSongPlaylist";

    public static final String TBLFAVORITE = "tblFavorite";
    public static final String IDSONGFAVORITE = "idSongFavorite";

    public MusicDBMusicDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Columns are created in the order id, name, count, song ids; getAllPlaylist reads them by
        // that position.
        String sqlCreateTablePlaylist = "Create table if not exists " + TBLPLAYLIST
                + " ( " + IDPLAYLIST + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + NAMEPLAYLIST + " Text,"
                + COUNTSONGPLAYLIST + " Integer,"
                + IDSONGPLAYLIST + " Text)";
        db.execSQL(sqlCreateTablePlaylist);

        String sqlCreateTableFavorite = "Create table if not exists " + TBLFAVORITE
                + " ( " + IDSONGFAVORITE + " Text)";
        db.execSQL(sqlCreateTableFavorite);
    }

    /**
     * Empty, so raising the version number leaves existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<PlaylistDownload> getAllPlaylist() {
        ArrayList<PlaylistDownload> list = null;
        String sql = "Select * from " + TBLPLAYLIST;
        // rawQuery does not return null, so the list is always non-null and empty when there are
        // no rows.
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor != null) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                // Columns are read by index, so adding or reordering columns in onCreate changes
                // what each argument receives.
                PlaylistDownload Playlist = new PlaylistDownload(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3));
                list.add(Playlist);
            }
            cursor.close();
        }
        return list;
    }

    public void AddPlaylist(PlaylistDownload Playlist) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(NAMEPLAYLIST, Playlist.getNamePlaylist());
        value.put(COUNTSONGPLAYLIST, Playlist.getCountSong());
        value.put(IDSONGPLAYLIST, Playlist.getIdSong());
        // No id is put, so AUTOINCREMENT assigns one; the id held by the passed object is ignored.
        db.insert(TBLPLAYLIST, null, value);
        db.close();
    }

    public void UpdatePlaylist(PlaylistDownload Playlist) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(NAMEPLAYLIST, Playlist.getNamePlaylist());
        value.put(COUNTSONGPLAYLIST, Playlist.getCountSong());
        value.put(IDSONGPLAYLIST, Playlist.getIdSong());
        // Rows are matched by the object's playlist id; an id with no row changes nothing and
        // raises no error.
        db.update(TBLPLAYLIST, value, IDPLAYLIST + "=?", new String[]{String.valueOf(Playlist.getIdPlaylist())});
    }

    public void DeletePlaylist(int id) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TBLPLAYLIST, IDPLAYLIST + "=?", new String[]{String.valueOf(id)});
    }

    public String getFavorite() {

        String fav = "";
        String sql = "Select * from " + TBLFAVORITE;
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);
        if (cursor != null) {

            // Each row overwrites fav, so the result is the last row returned, or "" when the
            // table is empty.
            while (cursor.moveToNext()) {
                fav = cursor.getString(0);
            }
            cursor.close();
        }
        return fav;
    }

    public void AddFavorite(String IdSong) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(IDSONGFAVORITE, IdSong);
        db.insert(TBLFAVORITE, null, value);
        db.close();
    }

    public void UpdateFavorite(String IdSong) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues value = new ContentValues();
        value.put(IDSONGFAVORITE, IdSong);
        // An empty where clause sets this value on every row; with no rows nothing is stored, so
        // AddFavorite has to create the row first.
        db.update(TBLFAVORITE, value, "", null);
    }

}
