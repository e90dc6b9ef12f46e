/*
 * Shows the songs of a genre, already loaded as SongDownload objects, with cover, title, artist
 * and like and play counts. Each row's more button opens a popup menu whose entries depend on
 * whether the song is in the favorites id list held by the shared application store. Each entry
 * forwards the row position to the matching playlist or favorite callback. A tap on the row itself
 * forwards the position to the item-click callback.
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
import com.music.download.freemp3.interfaces.AddSongGenresToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSongGenresToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSongGenresInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

/**
 * Built without a list in the base adapter, so count and items come only from listSong, held by
 * reference; changes to that list show after notifyDataSetChanged.
 */
public class GenresSongDownloadAdapter extends ArrayAdapter<SongDownload> {
    Context context;
    ArrayList<SongDownload> listSong;
    String font;

    private StoreDownload store;
    AddSongGenresToPlaylistInterfaceDownload addSongGenresToPlaylistInterface;
    AddSongGenresToFavoriteInterfaceDownload addSongGenresToFavoriteInterface;
    OnItemClickSongGenresInterfaceDownload onItemClickSongGenresInterface;

    String dateStart;

    public GenresSongDownloadAdapter(Context context, int resource, ArrayList<SongDownload> listSong, AddSongGenresToPlaylistInterfaceDownload addSongGenresToPlaylistInterface, AddSongGenresToFavoriteInterfaceDownload addSongGenresToFavoriteInterface, OnItemClickSongGenresInterfaceDownload onItemClickSongGenresInterface) {
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        // Casting the application context requires the app's Application object to be a
        // StoreDownload; otherwise construction throws ClassCastException.
        store = (StoreDownload) context.getApplicationContext();
        this.addSongGenresToPlaylistInterface = addSongGenresToPlaylistInterface;
        this.addSongGenresToFavoriteInterface = addSongGenresToFavoriteInterface;
        this.onItemClickSongGenresInterface = onItemClickSongGenresInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public SongDownload getItem(int position) {
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so they are not stable across changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a missing view is inflated; a recycled one keeps its children and has every shown
        // field rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song_download, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverSong = (ImageView) convertView.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = (ImageView) convertView.findViewById(R.id.imgItemMoreSong);
            TextView txtItemNameSong = (TextView) convertView.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = (TextView) convertView.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = (TextView) convertView.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = (TextView) convertView.findViewById(R.id.txtItemCountPlaySong);
            LinearLayout layoutItemCountSong = (LinearLayout) convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = (RelativeLayout) convertView.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = (RelativeLayout) convertView.findViewById(R.id.layoutItemSong);

            // Set on every bind so the counter row is shown whatever state the recycled view had.
            layoutItemCountSong.setVisibility(View.VISIBLE);
            if (!listSong.get(position).getArtwork_url().equals("")) {
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            } else {
                // Clearing cancels a Glide request still pending on the recycled view before the
                // placeholder is set, so an earlier song's cover doesn't overwrite it.
                Glide.clear(imgItemCoverSong);
                imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
            }
            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());
            // String.valueOf turns the counts into text; passing a bare int to setText would
            // instead look it up as a string resource id.
            txtItemCountFavoriteSong.setText(String.valueOf(listSong.get(position).getLikes_count()));
            txtItemCountPlaySong.setText(String.valueOf(listSong.get(position).getPlayback_count()));

            // The favorite check runs when the button is clicked, not at bind time, so a song
            // added to favorites after the row was drawn already gets the shorter menu. The id is
            // compared as text, e.g. id 42 against "42".
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Songs already in favorites get a menu without the "add favorite" entry
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))) {
                        PopupMenu popupMenu = new PopupMenu(context, view);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu_not_fav_download, popupMenu.getMenu());
                        // The menu is shown before its listener is set; this works because item
                        // clicks can only come after show returns.
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddPlaylist:
                                        // Only the playlist entry is handled here; any other item
                                        // id falls through and just returns false.
                                        addSongGenresToPlaylistInterface.callBackAddSongGenresToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                }
                                return false;
                            }
                        });
                    } else {
                        PopupMenu popupMenu = new PopupMenu(context, view);
                        MenuInflater menuInflater = popupMenu.getMenuInflater();
                        menuInflater.inflate(R.menu.item_menu_download, popupMenu.getMenu());
                        popupMenu.show();

                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddFavorite:
                                        // Each entry forwards the row position captured at bind
                                        // time, then closes the menu.
                                        addSongGenresToFavoriteInterface.callBackAddSongGenresToFavorite(position);
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuAddPlaylist:
                                        addSongGenresToPlaylistInterface.callBackAddSongGenresToPlaylist(position);
                                        popupMenu.dismiss();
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
                public void onClick(View view) {
                    // The listener is replaced on each bind, so a recycled row reports the
                    // position it shows now.
                    onItemClickSongGenresInterface.callBackOnItemClickSongGenres(position);
                }
            });
        }
        return convertView;
    }
}
