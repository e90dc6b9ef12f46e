package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Host stand-in for the device's music library (MediaStore), whose Robolectric fake has neither
 * "_data" nor "album_art": audio rows (content://media/external/audio/media) and albums
 * (content://media/external/audio/albums) in an in-memory SQLite database, queried and filled
 * through the ContentResolver. Register it with
 * Robolectric.setupContentProvider(MusicLibraryProvider.class, MediaStore.AUTHORITY).
 */
public class MusicLibraryProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table media (_id integer primary key, is_music integer, title text, _data text,"
                + " artist text, album_id integer, duration integer)");
        db.execSQL("create table albums (_id integer primary key, album_art text)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI ending in a row id fails here; MediaStore returns that row.
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getLastPathSegment(), null, values)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, unlike MediaStore, which updates rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
