package com.music.download.freemp3.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.widget.PullRefreshLayout;
import com.music.download.freemp3.MainActivityDownload;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.adapter.FavoriteSongDownloadAdapter;
import com.music.download.freemp3.asynctask.ParseJsonSongDownloadAsyncTask;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.DeleteSongFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickFavoriteInterfaceDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

/**
 * Shows the favourite songs, whose ids are stored as one underscore-joined string in the store and
 * turned back into songs here.
 */
public class FavoriteDownloadFragment extends Fragment implements DeleteSongFavoriteInterfaceDownload, OnItemClickFavoriteInterfaceDownload {
    private PullRefreshLayout prfFavorite;
    private ListView lvFavorite;
    private TextView txtInternetFavorite;
    private FavoriteSongDownloadAdapter favoriteSongAdapter;
    // id song nếu như ở trong mảng local thì không cần load api
    private ArrayList<String> listIDSong;
    private StoreDownload store;
    private MainActivityDownload mainActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_download, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        event();
    }

    private void event() {
        prfFavorite.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListviewFavorite();
                // The spinner is stopped right away, since online songs keep arriving in the
                // background after loading begins.
                prfFavorite.setRefreshing(false);
            }
        });

    }


    private void initView(View view) {
        // The cast assumes this fragment is only attached to MainActivityDownload; any other host
        // fails with ClassCastException.
        mainActivity = (MainActivityDownload) getContext();
        store = (StoreDownload) getContext().getApplicationContext();
        prfFavorite = (PullRefreshLayout) view.findViewById(R.id.prfFavorite);
        lvFavorite = (ListView) view.findViewById(R.id.lvFavorite);
        txtInternetFavorite = (TextView) view.findViewById(R.id.txtInternetFavorite);

        loadListviewFavorite();
    }

    public void loadListviewFavorite() {
        // load listview favorite song


        Boolean isOnline = MethodUtils.isOnline(getContext());
        if (isOnline) {
            txtInternetFavorite.setVisibility(View.GONE);
            // gan list id favorite
            if (store.listIDSongFavorite != null) {
                // Cleared before refilling, so songs from an earlier load do not stay at
                // positions that now hold other ids.
                store.listSongFavorite.clear();

                // chuyen mang Sring ve mang list song favorite
                listIDSong = MethodUtils.split_String(store.listIDSongFavorite);
                // Runs before the adapter is created so that every position already holds a
                // song, at least a placeholder, before the list draws.
                loadListFavorite(listIDSong);
                if (listIDSong.size() != 0) {
                    Log.e("dev_tag", "" + listIDSong.get(0));
                }
                // The adapter is given the id list, not the songs; asynchronous results
                // land in the store and the adapter gets no separate notice of them. An empty id
                // string gives an empty list, so the page empties.
                favoriteSongAdapter = new FavoriteSongDownloadAdapter(getContext(), R.layout.item_lv_song_favorite_download, listIDSong, this, this);
                lvFavorite.setAdapter(favoriteSongAdapter);
            }

        } else {
            txtInternetFavorite.setVisibility(View.VISIBLE);
        }

    }


    public void loadListFavorite(final ArrayList<String> listID) {
        // Pads with empty songs so that set(j, ...) below is valid for every index; set on a
        // shorter list would throw.
        while (store.listSongFavorite.size() < listID.size()) {
            store.listSongFavorite.add(new SongDownload());
        }

        // The local ids are split once, not again for every favourite id.
        ArrayList<String> listIdLocal = MethodUtils.split_String(store.idListSongLocal);
        for (int j = 0; j < listID.size(); j++) {
            // Copied into a final local because the anonymous task reads it after the loop has
            // moved on.
            final int position = j;
            // Songs that exist locally are taken from the local list and need no network request.
            if (listIdLocal.contains(listID.get(j))) {
                // load song local
                for (int i = 0; i < store.listSongLocal.size(); i++) {
                    if (listID.get(j).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                        SongDownload song = store.listSongLocal.get(i);
                        store.listSongFavorite.set(j, song);
                        break;
                    }
                }
            } else {
                // load song online
                ParseJsonSongDownloadAsyncTask parseJsonSongAsyncTask = new ParseJsonSongDownloadAsyncTask() {
                    @Override
                    protected void onPostExecute(SongDownload song) {
                        super.onPostExecute(song);
                        // Results may come back in any order, but each one is written to the
                        // position of its own id, so the list keeps the order of the ids. A result
                        // for a list that a later load replaced is dropped.
                        if (listID == listIDSong) {
                            store.listSongFavorite.set(position, song);
                        }
                    }
                };
                parseJsonSongAsyncTask.execute(ConstantsDownload.uriSong(listID.get(j)));
            }

        }
    }

    @Override
    public void callBackDeleteSongFavorite(String idSong) {
        String IDSongfv = store.listIDSongFavorite;

        // xu li xoa khoi idSong trong store
        // The id is removed as one whole entry; removing the only entry leaves an empty string
        // that the loader reads as no favourites.
        ArrayList<String> ids = MethodUtils.split_String(IDSongfv);
        ids.remove(idSong);
        IDSongfv = TextUtils.join("_", ids);

        // The store is updated before the database write and the reload, so both work from the new
        // string.
        store.listIDSongFavorite = IDSongfv;

        // xu li update idSong trong dtb
        mainActivity.updateFavotite(store.listIDSongFavorite);

        // load lai listView Favotite
        loadListviewFavorite();
    }

    @Override
    public void callBackOnItemClickFavorite(int position) {
        // add danh sach hien tai vao listsongplay

        store.listSongPlay.clear();
        // Playback takes a copy of the favourites list as it is at the moment of the click, so
        // songs still loading stay placeholders in it.
        store.listSongPlay.addAll(store.listSongFavorite);
        // The position counts into the favourites list, which matches the new play list because it
        // was copied in full.
        store.pos = position;
        //set gia tri khi ma duoc click vao item listview song trong fragment
        store.isPlay = false;

        //bat service
        mainActivity.startServiceSong("key_start_service");

        //hien thi thi gian,tua bai hat,hien thi nut play
        mainActivity.updateLayoutPlay();

        //giu trang thai cho playServicedownloadsongdownload
        mainActivity.startServiceSong("key_play_service");

    }
}
