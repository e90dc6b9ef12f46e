/*
 * Shows the device's local songs in a pull-to-refresh list sorted by title, and handles the list
 * adapter's callbacks for playing a song, adding it to favorites, or adding it to a playlist. Song
 * and playlist data live in lists on the shared application object. The fragment sorts, refills
 * and edits those lists in place, then notifies the adapters. Adding to a playlist is a chain of
 * dialogs: a playlist picker, an optional create-playlist dialog that returns to the picker, and
 * the picker's item callback. That callback relies on indexSongSelect having been set first.
 * Saving, favorites and playback are handed to the hosting activity.
 */
package com.music.download.freemp3.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.music.download.freemp3.MainActivityDownload;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.adapter.LocalSongDownloadAdapter;
import com.music.download.freemp3.adapter.PlaylistAddInLocalDownloadAdapter;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.AddSongLocalToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSongLocalToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickLocalInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlayListInLocalInterfaceDownload;
import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.provider.MusicContentProviderDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * The fragment passes itself to the adapters for each of these callback roles, so clicks in song
 * rows and picker rows come back to the methods below.
 */
public class LocalDownloadFragment extends Fragment implements AddSongLocalToFavoriteInterfaceDownload, AddSongLocalToPlaylistInterfaceDownload, OnItemClickPlayListInLocalInterfaceDownload, OnItemClickLocalInterfaceDownload {
    //khai bao
    private StoreDownload store;
    //context
    private MainActivityDownload mainActivity;
    //view
    private ListView lvListLocal;
    private PullRefreshLayout prfLocal;
    //ket noi
    private LocalSongDownloadAdapter localSongAdapter;
    //add playlist
    private Dialog dialog;
    /**
     * Position in store.listSongLocal of the song being added to a playlist. It is set by
     * callBackAddSongLocalToPlaylist and read later by the picker and create dialogs, so it must
     * be set before either dialog is used.
     */
    private int indexSongSelect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_local_download, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first because event() registers the refresh listener on prfLocal,
        // which initView assigns.
        initView(view);
        event();
    }

    private void event() {
        prfLocal.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new provider is built on every pull, so each refresh queries local songs again
                // rather than reusing an earlier result.
                MusicContentProviderDownload musicContentProvider = new MusicContentProviderDownload(getContext());
                // The refreshed songs replace the contents of the list held by the store, which the
                // adapter shows, sorted again.
                store.listSongLocal.clear();
                store.listSongLocal.addAll(musicContentProvider.getSongsLocal());
                changeAdapter();
                // Clears the pull spinner only after the list has been refilled and re-sorted.
                prfLocal.setRefreshing(false);
            }
        });
    }

    private void initView(View view) {
        // Both casts assume the application class is StoreDownload and the host activity is
        // MainActivityDownload; any other host throws ClassCastException here.
        store = (StoreDownload) getContext().getApplicationContext();
        mainActivity = (MainActivityDownload) getContext();
        lvListLocal = (ListView) view.findViewById(R.id.lvListLocal);
        prfLocal = (PullRefreshLayout) view.findViewById(R.id.prfLocal);
        // The adapter is built over store.listSongLocal itself, and this fragment is passed for
        // each of its four callback parameters.
        localSongAdapter = new LocalSongDownloadAdapter(getContext(), R.layout.item_lv_song_download, store.listSongLocal, this, this, this, this);
        lvListLocal.setAdapter(localSongAdapter);
        // Sorts the list once on creation, so the first display is already in title order.
        changeAdapter();
    }

    //sap xep danh sach bai hat theo ten va cap nhat adapter
    public void changeAdapter() {
        // Sorts the shared list in place, so positions reported by later adapter callbacks refer
        // to the sorted order.
        Collections.sort(store.listSongLocal, new Comparator<SongDownload>() {
            @Override
            public int compare(SongDownload lhs, SongDownload rhs) {
                Locale locale = Locale.getDefault();
                Collator collator = Collator.getInstance(locale);
                // SECONDARY strength ignores case but keeps accent differences. For example,
                // "hello" and "Hello" compare equal, while "e" and "é" do not. A collator for the
                // current default locale is obtained on every comparison.
                collator.setStrength(Collator.SECONDARY);
                return collator.compare(lhs.getTitle(), rhs.getTitle());
            }
        });
        localSongAdapter.notifyDataSetChanged();
    }

    //add bai hat vao yeu thich
    @Override
    public void callBackAddSongLocalToFavorite(int pos) {
        // The favorite is identified by the song's id converted to a string, not by its position.
        mainActivity.addFavotite(String.valueOf(store.listSongLocal.get(pos).getId()));
    }

    //add bai hat vao play list
    @Override
    public void callBackAddSongLocalToPlaylist(int pos) {
        // Stores the position so the dialog chain below can still find the song after the picker
        // or create dialog is reopened.
        indexSongSelect = pos;
        showDialogAddToPlaylist(pos);
    }

    //hien thi dialog danh sach bai hat play list
    private void showDialogAddToPlaylist(int index) {
        //khai bao
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_to_playlist_download);
        TextView txtTitleDialogAddSongToPlaylist, txtNotiDialogAddSongToPlaylist;
        ListView grvDialogAddSongToPlaylist;
        ImageView imgIconDialogAddSongToPlaylist;
        LinearLayout layoutDialogAddSongToPlaylist, layoutEmptyDialogAddSongToPlaylist;
        //anh xa
        txtTitleDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddSongToPlaylist);
        txtNotiDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtNotiDialogAddSongToPlaylist);
        grvDialogAddSongToPlaylist = (ListView) dialog.findViewById(R.id.grvDialogAddSongToPlaylist);
        layoutDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutDialogAddSongToPlaylist);
        layoutEmptyDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist);
        imgIconDialogAddSongToPlaylist = (ImageView) dialog.findViewById(R.id.imgIconDialogAddSongToPlaylist);
        //ket noi font
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), ConstantsDownload.font);
        txtTitleDialogAddSongToPlaylist.setTypeface(type);
        txtNotiDialogAddSongToPlaylist.setTypeface(type);
        //mau
        imgIconDialogAddSongToPlaylist.setColorFilter(getResources().getColor(R.color.colorBackGround));
        // With no playlists, the picker list is hidden and an empty-state layout is shown instead;
        // creating a playlist is still reachable through the layout below.
        if (store.listPlaylist.size() != 0) {
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
            grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
            // The picker adapter gets this fragment as its item callback, so tapping a playlist
            // calls callBackOnItemClickPlayListLocal with that playlist's index in
            // store.listPlaylist.
            PlaylistAddInLocalDownloadAdapter playlistAddAdapter = new PlaylistAddInLocalDownloadAdapter(getContext(), R.layout.item_add_playlist_download, store.listPlaylist, this);
            grvDialogAddSongToPlaylist.setAdapter(playlistAddAdapter);
            playlistAddAdapter.notifyDataSetChanged();
        } else {
            grvDialogAddSongToPlaylist.setVisibility(View.GONE);
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
        }
        layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create dialog before closing the picker held in the field.
                showDialogAddPlaylist();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //hien thi dialog them 1 play list
    private void showDialogAddPlaylist() {
        //khai bao
        Dialog dialog = new Dialog(getContext());
        // This local dialog shadows the field. The cancel and OK handlers dismiss this create
        // dialog, while showDialogAddToPlaylist reassigns the field to a fresh picker.
        dialog.setContentView(R.layout.dialog_create_playlist_download);
        TextView txtTitleDialogAddPlaylist, txtCancelDialogAddPlaylist, txtOKDialogAddPlaylist;
        EditText txtEnterNameDialogAddPlaylist;
        //anh xa
        txtTitleDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        txtCancelDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        txtOKDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        txtEnterNameDialogAddPlaylist = (EditText) dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);
        //ket noi font
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), ConstantsDownload.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);

        //thuc hien
        txtOKDialogAddPlaylist.setVisibility(View.GONE);
        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the picker for the same song instead of ending the flow.
                showDialogAddToPlaylist(indexSongSelect);
                dialog.dismiss();
            }
        });
        //xu ly nut OK
        txtEnterNameDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is shown only while the text is non-empty, so a click on it always sees some
                // text. A single space still counts as non-empty.
                if (!txtEnterNameDialogAddPlaylist.getText().toString().equals("")) {
                    txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
                } else {
                    txtOKDialogAddPlaylist.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txtOKDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans the playlists for an existing name. If the loop ends with i equal to the
                // size, no match was found. For example, with two playlists and no match, i ends
                // at 2.
                if (store.listPlaylist.size() != 0) {
                    int i = 0;
                    while (i < store.listPlaylist.size()) {
                        // The comparison is exact and case-sensitive, so "Rock" blocks "Rock" but
                        // not "rock".
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {
                            break;
                        }
                        i++;
                    }
                    // truong hop da ton tai trong play list
                    if (i < store.listPlaylist.size()) {
                        // On a duplicate name the create dialog stays open so the user can edit
                        // the name.
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    } else {
                        // them id play list
                        PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                        //them vao databse
                        mainActivity.addPlaylistDB(playlist);
                        //show dialog
                        showDialogAddToPlaylist(indexSongSelect);
                        dialog.dismiss();
                    }
                } else {
                    // them id play list
                    PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                    //them vao databse
                    mainActivity.addPlaylistDB(playlist);
                    //show dialog
                    showDialogAddToPlaylist(indexSongSelect);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    //add ban hat vao play list
    @Override
    public void callBackOnItemClickPlayListLocal(int position) {
        // The position indexes store.listPlaylist, the same list the picker adapter was given.
        PlaylistDownload playlist = store.listPlaylist.get(position);
        // id bai hat luu cach nhau boi "_"
        if (MethodUtils.split_String(playlist.getIdSong()).contains(String.valueOf(store.listSongLocal.get(indexSongSelect).getId()))) {
            // If the song's id is already among the ids that MethodUtils.split_String returns for
            // this playlist, the picker just closes and the count is left unchanged.
            dialog.dismiss();
        } else {
            // The count goes up only when an id is actually appended, so it stays in step with the
            // stored ids.
            playlist.setCountSong(playlist.getCountSong() + 1);
            // The first id is stored without a separator, and later ones are joined with "_". For
            // example, "" becomes "12", and then "12" becomes "12_7".
            if (playlist.getIdSong().equals("")) {
                playlist.setIdSong(String.valueOf(store.listSongLocal.get(indexSongSelect).getId()));
            } else {
                playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSongLocal.get(indexSongSelect).getId()));
            }
            //update cap nhat id_song
            mainActivity.updatePlaylistDB(playlist);
            // Closes the picker held in the field, which is the one most recently opened by
            // showDialogAddToPlaylist.
            dialog.dismiss();
        }
    }

    // click vao song
    @Override
    public void callBackOnItemLocalClick(int possition) {
        // The play queue is replaced by a copy of the whole sorted local list, so possition
        // indexes the queue in title order.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongLocal);
        store.pos = possition;
        store.isPlay = false;
        // The queue, position and isPlay flag are written to the store before the two service
        // requests. The start request is sent before the play request, with a layout refresh in
        // between.
        mainActivity.startServiceSong("key_start_service");
        mainActivity.updateLayoutPlay();
        mainActivity.startServiceSong("key_play_service");
    }
}
