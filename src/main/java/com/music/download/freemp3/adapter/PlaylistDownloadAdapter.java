/*
 * Shows playlists as grid cells of item_grv_playlist_download with the name and song count in the
 * font asset named by ConstantsDownload.font. Each cell has two tap targets: the delete icon and
 * the cell body. Each target sends only the position to its own callback, so the receiver must
 * index the list it gave the constructor. Text color is not set here, so it comes from the layout.
 * Rows are read from listPlaylist instead of ArrayAdapter's own storage, and a null list shows no
 * cells.
 */
package com.music.download.freemp3.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.download.freemp3.R;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.DeletePlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlaylistInterfaceDownload;
import com.music.download.freemp3.modul.PlaylistDownload;

import java.util.ArrayList;

public class PlaylistDownloadAdapter extends ArrayAdapter<PlaylistDownload> {

    Context context;
    String dateStart, font;
    ArrayList<PlaylistDownload> listPlaylist;
    private DeletePlaylistInterfaceDownload deletePlaylistInterface;
    private OnItemClickPlaylistInterfaceDownload onItemClickPlaylistInterface;

    public PlaylistDownloadAdapter(Context context, int textViewResourceId, ArrayList<PlaylistDownload> _listPlaylist,
                                   DeletePlaylistInterfaceDownload _deletePlaylistInterface,
                                   OnItemClickPlaylistInterfaceDownload _onItemClickPlaylistInterface) {
        // The base adapter gets no items; getCount and getItem read listPlaylist instead, so cells
        // change through that list.
        super(context, textViewResourceId);
        this.context = context;
        this.listPlaylist = _listPlaylist;
        this.deletePlaylistInterface = _deletePlaylistInterface;
        this.onItemClickPlaylistInterface = _onItemClickPlaylistInterface;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells rather than an exception.
        if (listPlaylist != null) {
            return listPlaylist.size();
        } else
            return 0;
    }

    @Nullable
    @Override
    public PlaylistDownload getItem(int position) {
        if (listPlaylist != null) {
            return listPlaylist.get(position);
        } else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after a delete the ids of later cells shift down by
        // one.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A recycled cell is reused when offered; otherwise one is inflated with no parent, so the
        // root's parent-dependent layout attributes are not applied.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_grv_playlist_download, null);
        }
        if (v != null) {
            TextView txtItemTitlePlaylist = (TextView) v.findViewById(R.id.txtItemNamePlaylist);
            TextView txtItemInfoPlaylist = (TextView) v.findViewById(R.id.txtItemInfoPlaylist);
            ImageView imgItemDeletePlaylist = (ImageView) v.findViewById(R.id.imgItemDeletePlaylist);
            RelativeLayout layoutItemPlaylist = (RelativeLayout) v.findViewById(R.id.layoutItemPlaylist);

            // The typeface is built from assets on every bind, and the asset named by
            // ConstantsDownload.font must exist.
            Typeface type = Typeface.createFromAsset(context.getAssets(), ConstantsDownload.font);
            txtItemTitlePlaylist.setTypeface(type);
            txtItemInfoPlaylist.setTypeface(type);

            txtItemTitlePlaylist.setText(listPlaylist.get(position).getNamePlaylist());
            // The count is shown with a fixed suffix, for example 5 becomes "5 songs".
            txtItemInfoPlaylist.setText(listPlaylist.get(position).getCountSong() + " songs");

            // The delete icon only reports the position; removing the playlist from the list and
            // refreshing the grid are left to the callback.
            imgItemDeletePlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePlaylistInterface.callBackDeletePlalist(position);
                }
            });

            // Both listeners are set again on each bind so that a recycled cell reports the
            // position it now shows.
            layoutItemPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickPlaylistInterface.callBackOnItemClick(position);
                }
            });
        }
        return v;
    }
}
