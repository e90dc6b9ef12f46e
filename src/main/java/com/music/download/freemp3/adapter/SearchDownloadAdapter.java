/*
 * Supplies rows for a list of search results held as SongDownload objects, binding title, user
 * name, likes and plays counts and artwork directly from each object with no background loading.
 * The row's more button opens a popup menu chosen by whether the song's id is in the StoreDownload
 * favourite id list. Menu choices and row taps are reported to the three callbacks given at
 * construction, always by list position rather than song id, so the receiver must look the song up
 * in the same list.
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
import com.music.download.freemp3.interfaces.AddSearchToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSearchToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSearchInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

public class SearchDownloadAdapter extends ArrayAdapter<SongDownload> {

    Context context;
    /**
     * Search results held by reference; every count, item lookup and bind reads this list as it is
     * at call time.
     */
    ArrayList<SongDownload> listSong;
    String font;
    String dateStart;
    /**
     * Application object, read only for its favourite id string when a more menu is opened.
     */
    private StoreDownload store;

    AddSearchToFavoriteInterfaceDownload addSearchToFavoriteInterface;
    AddSearchToPlaylistInterfaceDownload addSearchToPlaylistInterface;
    OnItemClickSearchInterfaceDownload onItemClickSearchInterface;

    public SearchDownloadAdapter(@NonNull Context context, int resource, ArrayList<SongDownload> listSong,
                         AddSearchToPlaylistInterfaceDownload addSearchToPlaylistInterface,
                         AddSearchToFavoriteInterfaceDownload  addSearchToFavoriteInterface,
                         OnItemClickSearchInterfaceDownload onItemClickSearchInterface) {
        // No objects go to the base ArrayAdapter, so its own list stays empty and getCount and
        // getItem below read listSong instead.
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        // Throws ClassCastException at construction if the application object is not a
        // StoreDownload.
        store = (StoreDownload) context.getApplicationContext();

        this.addSearchToPlaylistInterface = addSearchToPlaylistInterface;
        this.addSearchToFavoriteInterface = addSearchToFavoriteInterface;
        this.onItemClickSearchInterface = onItemClickSearchInterface;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public SongDownload getItem(int position) {
        // Position must lie in 0..size-1, or get throws IndexOutOfBoundsException.
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not song ids.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows are reused as they are, so every field is set again below for the new
        // position.
        if (view == null) {
            LayoutInflater i = LayoutInflater.from(getContext());
            view = i.inflate(R.layout.item_lv_song_download, null);
        }
        if (view != null) {
            ImageView imgItemCoverSong = view.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = view.findViewById(R.id.imgItemMoreSong);

            TextView txtItemNameSong = view.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = view.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = view.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = view.findViewById(R.id.txtItemCountPlaySong);

            LinearLayout layoutItemCountSong = view.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = view.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = view.findViewById(R.id.layoutItemSong);

            // Search rows always show the counts, so the layout is forced visible on each bind.
            layoutItemCountSong.setVisibility(View.VISIBLE);
            // The artwork URL must not be null, since equals is called on it; an empty URL selects
            // the bundled icon instead of a Glide load.
            if(!listSong.get(position).getArtwork_url().equals("")){
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            } else {
                // A load still running for the row's earlier song is cancelled first.
                Glide.clear(imgItemCoverSong);
                imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
            }

            // All text comes straight from the song object at this position, with the counts
            // turned into decimal strings.
            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());
            txtItemCountFavoriteSong.setText(String.valueOf(listSong.get(position).getLikes_count()));
            txtItemCountPlaySong.setText(String.valueOf(listSong.get(position).getPlayback_count()));

            // Listeners are replaced on every bind, so the captured position matches the position
            // the row was last bound to.
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The song's numeric id is turned into a string before the check, since the
                    // favourite ids are compared as strings.
                    if(MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))){
                        //thêm vào được mục yêu thích
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater i = popupMenu.getMenuInflater();
                        i.inflate(R.menu.item_menu_not_fav_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddPlaylist:
                                        //add bài hát vào danh sách phát
                                        addSearchToPlaylistInterface.callBackAddSearchToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                                // Returns false for every item, handled or not; the popup is
                                // dismissed explicitly in each handled case.
                                return false;
                            }
                        });
                    } else {
                        //thêm vào mục yêu thích
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater i = popupMenu.getMenuInflater();
                        i.inflate(R.menu.item_menu_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddFavorite:
                                        // Receives the position, so the callback must read the
                                        // song from the same list this adapter shows.
                                        addSearchToFavoriteInterface.callbackAddSearchToFavotite(position);
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuAddPlaylist:
                                        //add bài hát vào danh sách phát
                                        addSearchToPlaylistInterface.callBackAddSearchToPlaylist(position);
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
                    // A tap anywhere on the row body reports only the position; the more button
                    // has its own listener above.
                    onItemClickSearchInterface.callBackOnItemClickSearch(position);
                }
            });

        }
        return view;
    }

}
