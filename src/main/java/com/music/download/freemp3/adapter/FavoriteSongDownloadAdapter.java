/*
 * Shows a list of favorite songs that is held only as song ids, turning each id into a row with
 * cover, title, artist and, for songs not stored locally, like and play counts. For each row,
 * getView checks the shared application store. Ids found in its local-song list are filled
 * straight from the stored SongDownload. Other ids start a background fetch whose result fills the
 * row later. The heart icon reports the row's song id to the delete callback, and a tap on the row
 * reports its position to the item-click callback.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.asynctask.ParseJsonSongDownloadAsyncTask;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.DeleteSongFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickFavoriteInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

/**
 * The ArrayAdapter base is built without a list, so its own item list stays empty. Count and items
 * come only from listIdSong, the caller's list held by reference, so changes made to it appear
 * after notifyDataSetChanged.
 */
public class FavoriteSongDownloadAdapter extends ArrayAdapter<String> {
    Context context;
    ArrayList<String> listIdSong;
    String font;

    private StoreDownload store;
    DeleteSongFavoriteInterfaceDownload deleteSongFavoriteInterface;
    OnItemClickFavoriteInterfaceDownload onItemClickFavoriteInterface;
    String dateStart;

    public FavoriteSongDownloadAdapter(Context context, int resource, ArrayList<String> listIdSong, DeleteSongFavoriteInterfaceDownload deleteSongFavoriteInterface, OnItemClickFavoriteInterfaceDownload onItemClickFavoriteInterface) {
        super(context, resource);
        this.context = context;
        this.listIdSong = listIdSong;
        this.deleteSongFavoriteInterface = deleteSongFavoriteInterface;
        this.onItemClickFavoriteInterface = onItemClickFavoriteInterface;
        // The application object must be a StoreDownload or this cast throws ClassCastException;
        // its local-song id list and song list are read on every bind.
        store = (StoreDownload) context.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null id list counts as empty, so getView is then never called.
        return listIdSong != null ? listIdSong.size() : 0;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return listIdSong != null ? listIdSong.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when an earlier id is removed.
        return position;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_song_favorite_download, null);
        }
        if (convertView != null) {
            ImageView imgItemCoverSong = (ImageView) convertView.findViewById(R.id.imgItemCoverSong);
            ImageView imgIconFavorite = (ImageView) convertView.findViewById(R.id.imgIconFavorite);
            TextView txtItemNameSong = (TextView) convertView.findViewById(R.id.txtItemNameSong);
            TextView txtItemInfoSong = (TextView) convertView.findViewById(R.id.txtItemInfoSong);
            TextView txtItemCountFavoriteSong = (TextView) convertView.findViewById(R.id.txtItemCountFavoriteSong);
            TextView txtItemCountPlaySong = (TextView) convertView.findViewById(R.id.txtItemCountPlaySong);
            final LinearLayout layoutItemCountSong = (LinearLayout) convertView.findViewById(R.id.layoutItemCountSong);
            RelativeLayout layoutItemSong = (RelativeLayout) convertView.findViewById(R.id.layoutItemSong);

            imgIconFavorite.setColorFilter(context.getResources().getColor(R.color.colorText));
            // The row keeps the position it shows, so a fetch that lands after the row was reused
            // leaves it alone.
            layoutItemSong.setTag(position);

            // Local songs are shown from the stored list without counters; others are fetched
            if (MethodUtils.split_String(store.idListSongLocal).contains(listIdSong.get(position))) {
                try {
                    // Every matching entry rewrites the row, so with duplicate ids in the local
                    // list the last one wins. The id is compared as text, e.g. id 42 matches the
                    // string "42".
                    for (int i = 0; i < store.listSongLocal.size(); i++) {
                        if (listIdSong.get(position).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                            SongDownload modulSong = store.listSongLocal.get(i);
                            // Local songs carry no counters, and the counter row is hidden here
                            // because a recycled view may still show one from a fetched song.
                            layoutItemCountSong.setVisibility(View.GONE);
                            if (!modulSong.getArtwork_url().equals("")) {
                                Glide.with(context).load(modulSong.getArtwork_url()).into(imgItemCoverSong);
                            } else {
                                // Clearing cancels any Glide load still pending for this recycled
                                // ImageView, so an older cover can't replace the placeholder.
                                Glide.clear(imgItemCoverSong);
                                imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                            }
                            txtItemNameSong.setText(modulSong.getTitle());
                            txtItemInfoSong.setText(modulSong.getUserName());
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                try {
                    // The result is shown only while this view still shows the same position;
                    // after scrolling, the view may already be reused for another one. A fetch
                    // runs on every bind, not only the first.
                    ParseJsonSongDownloadAsyncTask parseJsonSongAsyncTask = new ParseJsonSongDownloadAsyncTask() {
                        @Override
                        protected void onPostExecute(SongDownload modulSong) {
                            super.onPostExecute(modulSong);
                            if (!Integer.valueOf(position).equals(layoutItemSong.getTag())) {
                                return;
                            }
                            // Made visible again because the same view may have been hidden by the
                            // local-song branch in an earlier bind.
                            layoutItemCountSong.setVisibility(View.VISIBLE);
                            // A null and an empty artwork URL both fall back to the placeholder
                            // icon.
                            if (modulSong.getArtwork_url() != null) {
                                if (!modulSong.getArtwork_url().equals("")) {
                                    Glide.with(context).load(modulSong.getArtwork_url()).into(imgItemCoverSong);
                                } else {
                                    Glide.clear(imgItemCoverSong);
                                    imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                                }
                            } else {
                                Glide.clear(imgItemCoverSong);
                                imgItemCoverSong.setImageResource(R.drawable.ico_song_download);
                            }

                            txtItemNameSong.setText(modulSong.getTitle());
                            txtItemInfoSong.setText(modulSong.getUserName());
                            txtItemCountFavoriteSong.setText(String.valueOf(modulSong.getLikes_count()));
                            txtItemCountPlaySong.setText(String.valueOf(modulSong.getPlayback_count()));
                        }
                    };
                    // The id becomes the request URI through ConstantsDownload.uriSong, and the
                    // task's result arrives in onPostExecute as a SongDownload.
                    parseJsonSongAsyncTask.execute(ConstantsDownload.uriSong(listIdSong.get(position)));
                } catch (Exception e) {

                }
            }

            imgIconFavorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete callback receives the song id, whereas the row-click callback
                    // below receives the position.
                    deleteSongFavoriteInterface.callBackDeleteSongFavorite(listIdSong.get(position));
                }
            });

            layoutItemSong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Listeners are replaced on each bind, so a recycled row reports the position
                    // it now shows, captured as the final parameter.
                    onItemClickFavoriteInterface.callBackOnItemClickFavorite(position);
                }
            });
        }
        return convertView;
    }
}
