/*
 * Binds a list of genres to item views showing each genre's cover and name, inflating a view only
 * when none is recycled.
 */
package com.music.download.freemp3.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.download.freemp3.R;
import com.music.download.freemp3.modul.GenresDownload;

import java.util.ArrayList;

/**
 * The base ArrayAdapter gets no list, so count and items come from listGenres, the caller's list
 * kept by reference; a null list counts as empty.
 */
public class GenresDownloadAdapter extends ArrayAdapter<GenresDownload> {
    Context context;
    ArrayList<GenresDownload> listGenres;
    String font;

    String dateStart;

    public GenresDownloadAdapter(Context context, int resource, ArrayList<GenresDownload> listGenres) {
        super(context, resource);
        this.context = context;
        this.listGenres = listGenres;
    }

    @Override
    public int getCount() {
        return listGenres != null ? listGenres.size() : 0;
    }

    @Nullable
    @Override
    public GenresDownload getItem(int position) {
        return listGenres != null ? listGenres.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not stable when the list changes.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as is; only a new row is inflated.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grv_genres_download, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverGenres = (ImageView) convertView.findViewById(R.id.imgItemCoverGenres);
            TextView txtItemTitleGenres = (TextView) convertView.findViewById(R.id.txtItemTitleGenres);

            // An empty cover URI shows the placeholder. Glide.clear first cancels any load pending
            // on this recycled ImageView, so a previous genre's cover can't arrive over it.
            if (!listGenres.get(position).getUriCover().equals("")) {
                Glide.with(context).load(listGenres.get(position).getUriCover()).into(imgItemCoverGenres);
            } else {
                Glide.clear(imgItemCoverGenres);
                imgItemCoverGenres.setImageResource(R.drawable.ico_song_download);
            }
            txtItemTitleGenres.setText(listGenres.get(position).getNameGenres());
        }
        return convertView;
    }
}
