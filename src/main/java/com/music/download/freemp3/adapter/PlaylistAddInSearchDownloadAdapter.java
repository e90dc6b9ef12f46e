/*
 * Lists playlists as rows of item_add_playlist_download, showing each name and song count in black
 * with the font asset named by ConstantsDownload.font. A tap on a row hands only its position to
 * the search playlist callback, so the receiver has to look it up in the same list it gave the
 * constructor. Rows are read from listPlaylist rather than the base adapter's storage, and a null
 * list shows nothing.
 */
package com.music.download.freemp3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.download.freemp3.R;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlaylistInSearchInterfaceDownload;
import com.music.download.freemp3.modul.PlaylistDownload;

import java.util.ArrayList;

public class PlaylistAddInSearchDownloadAdapter extends ArrayAdapter<PlaylistDownload> {

    Context context;
    String dateStart, font;
    ArrayList<PlaylistDownload> listPlaylist;
    OnItemClickPlaylistInSearchInterfaceDownload onItemClickPlaylistInSearchInterface;

    public PlaylistAddInSearchDownloadAdapter(Context context, int textViewResourceId, ArrayList<PlaylistDownload> _listPlaylist,
                                              OnItemClickPlaylistInSearchInterfaceDownload _onItemClickPlaylistInSearchInterface) {
        // No items are passed to the base adapter; getCount and getItem below read listPlaylist
        // instead.
        super(context, textViewResourceId);
        this.context = context;
        this.listPlaylist = _listPlaylist;
        this.onItemClickPlaylistInSearchInterface = _onItemClickPlaylistInSearchInterface;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // The position is returned as the id, so an id refers to whatever playlist currently sits
        // at that index.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Recycled rows are reused; a new row is inflated with no parent, so parent-dependent
        // layout attributes of its root are dropped.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            v = inflater.inflate(R.layout.item_add_playlist_download, null);
        }
        if (v != null) {
            RelativeLayout layoutItemPlaylist = (RelativeLayout) v.findViewById(R.id.layoutItemAddToPlaylist);
            TextView txtItemTitlePlaylist = (TextView) v.findViewById(R.id.txtItemNameAddToPlaylist);
            TextView txtItemInfoPlaylist = (TextView) v.findViewById(R.id.txtItemInfoAddToPlaylist);
            // The font asset is loaded on every bind; ConstantsDownload.font must name an existing
            // asset.
            Typeface type = Typeface.createFromAsset(context.getAssets(), ConstantsDownload.font);
            txtItemTitlePlaylist.setTypeface(type);
            txtItemInfoPlaylist.setTypeface(type);

            txtItemTitlePlaylist.setTextColor(Color.BLACK);
            txtItemInfoPlaylist.setTextColor(Color.BLACK);
            txtItemTitlePlaylist.setText(listPlaylist.get(position).getNamePlaylist());
            // The count is turned into text with a suffix, for example 7 shows as "7 songs".
            txtItemInfoPlaylist.setText(listPlaylist.get(position).getCountSong() + " songs");

            // Because rows are recycled, the listener is replaced on each bind so it reports this
            // bind's position.
            layoutItemPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickPlaylistInSearchInterface.callBackOnItemClickPlaylistInSearch(position);
                }
            });
        }
        return v;
    }
}
