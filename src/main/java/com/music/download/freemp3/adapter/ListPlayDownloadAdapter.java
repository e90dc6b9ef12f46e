/*
 * Shows the current play list as SongDownload rows and marks the song whose index matches the
 * shared store's pos with a white play icon. Songs whose likes count is -1 are shown with cover,
 * title and artist only; all others also show like and play counts. Tapping a row hands its
 * position to the list-play callback.
 */
package com.music.download.freemp3.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.interfaces.OnItemClickListPlayInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;

import java.util.ArrayList;

/**
 * The base adapter receives no list, so listSong, held by reference, alone decides count and
 * items; a null list counts as empty.
 */
public class ListPlayDownloadAdapter extends ArrayAdapter<SongDownload> {
    Context context;
    ArrayList<SongDownload> listSong;
    String font;

    private StoreDownload store;
    private OnItemClickListPlayInterfaceDownload onItemClickListPlayInterface;

    String dateStart;

    public ListPlayDownloadAdapter(Context context, int resource, ArrayList<SongDownload> listSong, OnItemClickListPlayInterfaceDownload onItemClickListPlayInterface) {
        super(context, resource);
        this.context = context;
        this.listSong = listSong;
        this.onItemClickListPlayInterface = onItemClickListPlayInterface;
        // The store is read on every bind for pos, so the highlight follows a change to it only
        // after the list is redrawn, e.g. by notifyDataSetChanged.
        store = (StoreDownload) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        return listSong != null ? listSong.size() : 0;
    }

    @Nullable
    @Override
    public SongDownload getItem(int position) {
        return listSong != null ? listSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Only a missing view is inflated; recycled views are rewritten in full below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song_listplay_download, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverSong = (ImageView) convertView.findViewById(R.id.imgItemCoverSong);
            ImageView imgIconPlay = (ImageView) convertView.findViewById(R.id.imgIconPlay);
            TextView txtItemNameSong = (TextView) convertView.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = (TextView) convertView.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = (TextView) convertView.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = (TextView) convertView.findViewById(R.id.txtItemCountPlaySong);
            LinearLayout layoutItemCountSong = (LinearLayout) convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemSong = (RelativeLayout) convertView.findViewById(R.id.layoutItemSong);

            // Shown by default and hidden again below for songs without counters, so a recycled
            // row never keeps the previous row's visibility.
            layoutItemCountSong.setVisibility(View.VISIBLE);

            // Highlight the icon of the song currently playing
            if (store.pos == position) {
                imgIconPlay.setColorFilter(Color.WHITE);
            } else {
                // Every other row is tinted back to the background colour, which undoes the
                // highlight a recycled view may carry; e.g. with pos 2, only row 2 is white.
                imgIconPlay.setColorFilter(context.getResources().getColor(R.color.colorBackGround));
            }

            // A likes count of -1 marks a song without counters
            if (listSong.get(position).getLikes_count() != -1) {

                layoutItemCountSong.setVisibility(View.VISIBLE);

                // Empty artwork falls back to the placeholder; Glide.clear first cancels any load
                // still pending on the recycled ImageView.
                if (!listSong.get(position).getArtwork_url().equals("")) {
                    Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
                } else {
                    Glide.clear(imgItemCoverSong);
                    imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                }
                txtItemNameSong.setText(listSong.get(position).getTitle());
                txtItemInfoSong.setText(listSong.get(position).getUserName());
                txtItemCountFavoriteSong.setText(String.valueOf(listSong.get(position).getLikes_count()));
                txtItemCountPlaySong.setText(String.valueOf(listSong.get(position).getPlayback_count()));
            } else {

                if (!listSong.get(position).getArtwork_url().equals("")) {
                    Glide.with(context).load(listSong.get(position).getArtwork_url()).into(imgItemCoverSong);
                } else {
                    Glide.clear(imgItemCoverSong);
                    imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                }
                txtItemNameSong.setText(listSong.get(position).getTitle());
                txtItemInfoSong.setText(listSong.get(position).getUserName());
                // Hiding the counter row is what sets these rows apart; cover, title and artist
                // are bound the same way in both branches.
                layoutItemCountSong.setVisibility(View.GONE);
            }

            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback gets the position in listSong; the listener is replaced on each
                    // bind, so recycled rows report their current position.
                    onItemClickListPlayInterface.callBackOnItemClickListPlay(position);
                }
            });
        }
        return convertView;
    }
}
