/*
 * Supplies the rows of a playlist list view, one per song id string, inflating a shared row layout
 * and binding it either from songs already held in the application-wide StoreDownload or from a
 * song fetched and parsed in the background. Each row's more button opens a popup menu whose
 * entries depend on whether the id is in the store's favourite id list. The chosen entry, like a
 * tap on the row itself, is handed to one of the three callback interfaces passed in at
 * construction. The adapter only reads the store and the id list and never writes to them.
 */
package com.music.download.freemp3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.asynctask.ParseJsonSongDownloadAsyncTask;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.AddSongPlaylistToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.DeleteSongPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSongPlaylistInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

public class PlaylistSongDownloadAdapter extends ArrayAdapter<String> {

    Context context;
    /**
     * Song ids as strings, held by reference; getCount, getItem and getView read it on every call,
     * so its contents at call time decide the rows.
     */
    ArrayList<String> listIdSong;
    String font;
    String dateStart;

    private AddSongPlaylistToFavoriteInterfaceDownload addSongPlaylistToFavoriteInterface;
    private DeleteSongPlaylistInterfaceDownload deleteSongPlaylistInterface;
    private OnItemClickSongPlaylistInterfaceDownload onItemClickSongPlaylistInterface;

    /**
     * Application object; its idListSongLocal, listSongLocal and listIDSongFavorite are read when
     * a row is bound and when its more menu is opened.
     */
    private StoreDownload store;

    public PlaylistSongDownloadAdapter(@NonNull Context context, int resource, ArrayList<String> listIdSong,
                               AddSongPlaylistToFavoriteInterfaceDownload addSongPlaylistToFavoriteInterface,
                               DeleteSongPlaylistInterfaceDownload deleteSongPlaylistInterface,
                               OnItemClickSongPlaylistInterfaceDownload onItemClickSongPlaylistInterface) {
        // The base ArrayAdapter gets no objects, so its own list stays empty and getCount and
        // getItem are overridden to read listIdSong; add or clear on the base class would not
        // change the rows.
        super(context, resource);
        this.context = context;
        this.listIdSong = listIdSong;
        this.addSongPlaylistToFavoriteInterface = addSongPlaylistToFavoriteInterface;
        this.deleteSongPlaylistInterface = deleteSongPlaylistInterface;
        this.onItemClickSongPlaylistInterface = onItemClickSongPlaylistInterface;

        // The application object must be a StoreDownload, otherwise this cast throws
        // ClassCastException at construction.
        store = (StoreDownload) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of an exception.
        return listIdSong != null ? listIdSong.size() : 0;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        // Position must lie in 0..size-1, or get throws IndexOutOfBoundsException.
        return listIdSong != null ? listIdSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not song ids, so they shift when the list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled row keeps the views and values of the song it last showed, so each field that
        // differs between the two branches below has to be reset there.
        if (view == null) {
            LayoutInflater i = LayoutInflater.from(getContext());
            // Inflated without a parent; the ListView attaches the returned row itself.
            view = i.inflate(R.layout.item_lv_song_download, null);
        }
        if (view != null) {
            ImageView imgItemCoverSong = view.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = view.findViewById(R.id.imgItemMoreSong);

            TextView txtItemNameSong = view.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = view.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = view.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = view.findViewById(R.id.txtItemCountPlaySong);

            final LinearLayout layoutItemCountSong = view.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = view.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = view.findViewById(R.id.layoutItemSong);
            // The row keeps the position it shows, so a fetch that lands after the row was reused
            // leaves it alone.
            layoutItemSong.setTag(position);

            // The result of split_String on the stored id string is checked for this id; a hit
            // means the row is filled from store.listSongLocal with no network call.
            if(MethodUtils.split_String(store.idListSongLocal).contains(listIdSong.get(position))){

                // Every local song is scanned, comparing this id with each song's numeric id
                // turned into a string; each match rebinds the row, so with duplicate ids the last
                // match wins.
                for(int i = 0; i < store.listSongLocal.size(); i++){
                    if(listIdSong.get(position).equals(String.valueOf(store.listSongLocal.get(i).getId()))){
                        SongDownload songDownload = store.listSongLocal.get(i);

                        // Local rows hide the likes and plays counts, which only the fetched
                        // branch fills.
                        layoutItemCountSong.setVisibility(View.GONE);
                        if(songDownload.getArtwork_url()!= null){
                            Glide.with(context).load(songDownload.getArtwork_url()).into(imgItemCoverSong);
                        } else {
                            // Clearing before setting the icon stops an earlier image request for
                            // this view from replacing the icon later.
                            Glide.clear(imgItemCoverSong);
                            imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                        }

                        txtItemNameSong.setText(songDownload.getTitle());
                        txtItemInfoSong.setText(songDownload.getUserName());
                    }
                }

            } else {
                // Ids not stored locally are fetched and parsed asynchronously. onPostExecute runs
                // on the UI thread and writes into the row views captured here, unless the row was
                // recycled for another position in the meantime.
                ParseJsonSongDownloadAsyncTask parseJsonSongAsyncTask = new ParseJsonSongDownloadAsyncTask(){
                    @Override
                    protected void onPostExecute(SongDownload songDownload) {
                        super.onPostExecute(songDownload);
                        // Example: a row tagged 3 is scrolled away and rebound as position 9; when
                        // the task started for 3 finishes it sees tag 9, not 3, and returns
                        // without touching the views.
                        if(!Integer.valueOf(position).equals(layoutItemSong.getTag())){
                            return;
                        }

                        // Shown again because the recycled row may have been hidden by the local
                        // branch.
                        layoutItemCountSong.setVisibility(View.VISIBLE);
                        if(songDownload.getArtwork_url()!= null){
                            Glide.with(context).load(songDownload.getArtwork_url()).into(imgItemCoverSong);
                        } else {
                            Glide.clear(imgItemCoverSong);
                            imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                        }

                        txtItemNameSong.setText(songDownload.getTitle());
                        txtItemInfoSong.setText(songDownload.getUserName());
                        txtItemCountFavoriteSong.setText(String.valueOf(songDownload.getLikes_count()));
                        txtItemCountPlaySong.setText(String.valueOf(songDownload.getPlayback_count()));
                    }
                };
                // A new task starts on every bind of a non-local row, so scrolling back to it
                // fetches the song again; the request URI is built from the id by
                // ConstantsDownload.uriSong.
                parseJsonSongAsyncTask.execute(ConstantsDownload.uriSong(listIdSong.get(position)));
            }


            // The favourite ids are read when the button is tapped, not when the row is bound, so
            // the menu reflects the store at tap time.
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an id already in the favourites only the delete entry is handled; other
                    // ids also get the add-to-favourite entry.
                    if(MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listIdSong.get(position)))){
                        //thêm vào được mục yêu thích
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater i = popupMenu.getMenuInflater();
                        i.inflate(R.menu.item_menu_playlist_not_fav_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.menuDelete:
                                        //Xoá bài hát từ danh sách phát
                                        deleteSongPlaylistInterface.callBackDeleteSongPlaylist(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                                // Every item returns false, whether or not it was handled;
                                // dismissal is done explicitly above.
                                return false;
                            }
                        });
                    } else {
                        //thêm vào mục yêu thích
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater i = popupMenu.getMenuInflater();
                        i.inflate(R.menu.item_menu_playlist_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()){
                                    case R.id.menuAddFavorite:
                                        // Menu callbacks receive the song id string, not the
                                        // position.
                                        addSongPlaylistToFavoriteInterface.callBackAddSongPlaylistToFavorite(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuDelete:
                                        deleteSongPlaylistInterface.callBackDeleteSongPlaylist(listIdSong.get(position));
                                        popupMenu.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                }
            });

            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps report the list position, unlike the menu callbacks, which report
                    // the id.
                    onItemClickSongPlaylistInterface.callBackOnItemClickSongPlaylist(position);
                }
            });

        }
        return view;
    }

}
