/*
 * Binds a list of songs, held in listSong rather than in ArrayAdapter's own storage, to rows of
 * item_lv_song_download that show cover art, title and user name. Taps go back through callback
 * interfaces given to the constructor. Each callback gets only the row position, so the receiver
 * must look the song up in the same list it passed in. Tapping a row's more area opens a popup
 * menu. That menu depends on whether the song's id is among the favorite ids kept on the
 * StoreDownload application object.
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
import com.music.download.freemp3.interfaces.AddSongLocalToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSongLocalToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickLocalInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlayListInLocalInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

public class LocalSongDownloadAdapter extends ArrayAdapter<SongDownload> {

    Context context;
    String dateStart, font;
    /**
     * Application object, read on every tap of the more area. A song added to favorites after its
     * row was bound therefore gets the shorter menu on the next tap.
     */
    StoreDownload store;
    /**
     * Backing list, kept by reference. Positions handed to every callback index into this list.
     */
    ArrayList<SongDownload> listSong;
    AddSongLocalToPlaylistInterfaceDownload addSongLocalToPlaylistInterface;
    AddSongLocalToFavoriteInterfaceDownload addSongLocalToFavoriteInterface;
    OnItemClickPlayListInLocalInterfaceDownload onItemClickPlayListInLocalInterface;
    OnItemClickLocalInterfaceDownload onItemClickLocalInterface;

    public LocalSongDownloadAdapter(Context context, int textViewResourceId, ArrayList<SongDownload> _listSong,
                                    AddSongLocalToPlaylistInterfaceDownload _addSongLocalToPlaylistInterface,
                                    AddSongLocalToFavoriteInterfaceDownload _addSongLocalToFavoriteInterface,
                                    OnItemClickPlayListInLocalInterfaceDownload _onItemClickPlayListInLocalInterface,
                                    OnItemClickLocalInterfaceDownload _onItemClickLocalInterface) {
        // The base adapter gets no items; getCount and getItem below read listSong instead, so
        // rows change through listSong and not through ArrayAdapter's add or remove.
        super(context, textViewResourceId);
        this.context = context;
        this.listSong = _listSong;
        this.addSongLocalToPlaylistInterface = _addSongLocalToPlaylistInterface;
        this.addSongLocalToFavoriteInterface = _addSongLocalToFavoriteInterface;
        this.onItemClickPlayListInLocalInterface = _onItemClickPlayListInLocalInterface;
        this.onItemClickLocalInterface = _onItemClickLocalInterface;
        // The application context must be a StoreDownload, or this cast throws ClassCastException
        // when the adapter is built.
        this.store = (StoreDownload) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        if (listSong != null) {
            return listSong.size();
        } else
            return 0;
    }

    @Nullable
    @Override
    public SongDownload getItem(int position) {
        if (listSong != null) {
            // position must lie in 0..size-1; ArrayList.get throws IndexOutOfBoundsException
            // outside that range.
            return listSong.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when songs are inserted or removed
        // ahead of a row.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled row is reused when the list offers one; otherwise a new row is inflated with
        // no parent, so the layout root's parent-dependent layout attributes are not applied.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_lv_song_download, null);
        }
        if (v != null) {
            ImageView imgItemCoverSong = (ImageView) v.findViewById(R.id.imgItemCoverSong);
            ImageView imgItemMoreSong = (ImageView) v.findViewById(R.id.imgItemMoreSong);
            TextView txtItemNameSong = (TextView) v.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = (TextView) v.findViewById(R.id.txtItemInfoSong);

            LinearLayout layoutItemCountSong = (LinearLayout) v.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemMoreSong = (RelativeLayout) v.findViewById(R.id.layoutItemMoreSong);
            RelativeLayout layoutItemSong = (RelativeLayout) v.findViewById(R.id.layoutItemSong);

            // The count section of the row layout is hidden for every song row.
            layoutItemCountSong.setVisibility(View.GONE);

            // getArtwork_url must not be null here because equals is called on it; only an empty
            // string falls back to the default icon.
            if (!listSong.get(position).getArtwork_url().equals("")) {
                Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
            } else {
                // A load still running for the row's earlier song is cancelled first.
                Glide.clear(imgItemCoverSong);
                imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
            }
            txtItemNameSong.setText(listSong.get(position).getTitle());
            txtItemInfoSong.setText(listSong.get(position).getUserName());

            // Listeners are set again on every bind because the row may be recycled, and each one
            // captures this bind's position, so a tap always reports the song now shown.
            layoutItemMoreSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Membership is checked at tap time: the store's favorite id string goes
                    // through MethodUtils.split_String and the result is searched for the song id
                    // as text, for example id 42 is looked up as "42".
                    if (MethodUtils.split_String(store.listIDSongFavorite).contains(String.valueOf(listSong.get(position).getId()))) {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        // For a song already in favorites the menu has no favorite entry, so only
                        // the playlist choice is handled.
                        inflater.inflate(R.menu.item_menu_not_fav_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.menuAddPlaylist:
                                        addSongLocalToPlaylistInterface.callBackAddSongLocalToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                }
                                // Returning false leaves the click unconsumed; handled choices
                                // have already dismissed the popup themselves.
                                return false;
                            }
                        });
                    } else {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        MenuInflater inflater = popupMenu.getMenuInflater();
                        // For a song not yet in favorites, both the favorite choice and the
                        // playlist choice are forwarded with the row position.
                        inflater.inflate(R.menu.item_menu_download, popupMenu.getMenu());
                        popupMenu.show();
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {

                                    case R.id.menuAddFavorite:
                                        addSongLocalToFavoriteInterface.callBackAddSongLocalToFavorite(position);
                                        popupMenu.dismiss();
                                        break;
                                    case R.id.menuAddPlaylist:
                                        addSongLocalToPlaylistInterface.callBackAddSongLocalToPlaylist(position);
                                        popupMenu.dismiss();
                                        break;
                                }
                                return false;
                            }
                        });
                    }

                }
            });

            // A tap on the row body reports the position to the local item click callback, which
            // is expected to play or open the song at that index of its own list.
            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickLocalInterface.callBackOnItemLocalClick(position);
                }
            });
        }
        return v;
    }
}
