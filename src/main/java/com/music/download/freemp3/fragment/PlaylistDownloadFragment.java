/*
 * Shows two panes inside one view: the list of saved playlists and the songs of one chosen
 * playlist. It swaps between them by visibility and records the current pane in the shared
 * application store. Playlists live in store.listPlaylist and are changed through the activity's
 * database methods, after which the list adapter is rebuilt. Opening a playlist splits its id
 * string and fills store.listSongPlaylistCurren slot by slot, using local songs or asynchronous
 * fetches. Adapters and the activity call back into the fragment through the implemented
 * interfaces to delete, open, favorite, play or go back.
 */
package com.music.download.freemp3.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.music.download.freemp3.MainActivityDownload;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.adapter.PlaylistDownloadAdapter;
import com.music.download.freemp3.adapter.PlaylistSongDownloadAdapter;
import com.music.download.freemp3.asynctask.ParseJsonSongDownloadAsyncTask;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.interfaces.AddSongPlaylistToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.BackPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.DeletePlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.DeleteSongPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSongPlaylistInterfaceDownload;
import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.util.MethodUtils;

import java.util.ArrayList;

/**
 * The fragment registers itself with the activity as the back handler in initView, and it is
 * passed as every listener to both adapters.
 */
public class PlaylistDownloadFragment extends Fragment implements DeletePlaylistInterfaceDownload, BackPlaylistInterfaceDownload,
        OnItemClickPlaylistInterfaceDownload, AddSongPlaylistToFavoriteInterfaceDownload, DeleteSongPlaylistInterfaceDownload,OnItemClickSongPlaylistInterfaceDownload {
    /**
     * Cast from the application context, so it is shared with the activity; indexLayoutPlaylist
     * and idPlaylistCurent here outlive this fragment's view.
     */
    private StoreDownload store;
    private MainActivityDownload mainActivity;
    private PlaylistDownloadAdapter playlistAdapter;
    private PlaylistSongDownloadAdapter playlistSongAdapter;
    private ListView grvPlaylist;
    private PullRefreshLayout prtPlaylist;
    private FloatingActionButton btnAddPlaylist;
    private RelativeLayout layoutPlaylist, layoutSongPlaylist;
    private ListView lvSongPlaylist;
    private PullRefreshLayout prtSongPlaylist;
    /**
     * Ids of the playlist loaded most recently; its identity, not its contents, tells async
     * results whether they still belong to the current load.
     */
    private ArrayList<String> listIDSong;
    private TextView txtInternetPlaylist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist_download, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        event();
    }

    private void initView(View view) {
        // Both casts assume the application is a StoreDownload and the host is a
        // MainActivityDownload; any other host throws ClassCastException.
        store = (StoreDownload) getContext().getApplicationContext();
        mainActivity = (MainActivityDownload) getContext();
        mainActivity.setBackPlaylistInterface(this);

        btnAddPlaylist = (FloatingActionButton) view.findViewById(R.id.btnAddPlaylist);
        grvPlaylist = (ListView) view.findViewById(R.id.grvPlaylist);
        prtPlaylist = (PullRefreshLayout) view.findViewById(R.id.prtPlaylist);
        layoutPlaylist = (RelativeLayout) view.findViewById(R.id.layoutPlaylist);
        layoutSongPlaylist= (RelativeLayout) view.findViewById(R.id.layoutSongPlaylist);
        lvSongPlaylist = (ListView) view.findViewById(R.id.lvSongPlaylist);
        prtSongPlaylist = (PullRefreshLayout) view.findViewById(R.id.prtSongPlaylist);
        txtInternetPlaylist= (TextView) view.findViewById(R.id.txtInternetPlaylist);

        loadListViewPlaylist();

        // Starts on the playlist list, but the store keeps the saved layout, so onResume brings
        // a playlist's songs back.
        int layout = store.indexLayoutPlaylist;
        setLayoutPlaylist(0);
        // setLayoutPlaylist(0) writes 0 into the store, so the value read above is written back
        // after it.
        store.indexLayoutPlaylist = layout;
    }

    /**
     * Layout 0 shows the playlist pane; any other value shows the song pane only when online.
     * Offline, it only shows the no-internet text and leaves both panes and
     * store.indexLayoutPlaylist unchanged.
     */
    private void setLayoutPlaylist(int layout) {
        if (layout == 0) {
            txtInternetPlaylist.setVisibility(View.GONE);
            store.indexLayoutPlaylist=0;
            layoutPlaylist.setVisibility(View.VISIBLE);
            layoutSongPlaylist.setVisibility(View.GONE);
        } else {
            if(MethodUtils.isOnline(getContext())){
                txtInternetPlaylist.setVisibility(View.GONE);
                store.indexLayoutPlaylist=1;
                layoutPlaylist.setVisibility(View.GONE);
                layoutSongPlaylist.setVisibility(View.VISIBLE);
            }
            else{
                txtInternetPlaylist.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * A new adapter is built on every call over store.listPlaylist, so each add, delete or refresh
     * calls this to show the current list.
     */
    public void loadListViewPlaylist() {
        playlistAdapter = new PlaylistDownloadAdapter(getContext(), R.layout.item_grv_playlist_download, store.listPlaylist, this,this);
        grvPlaylist.setAdapter(playlistAdapter);
    }

    public void loadListViewSongPlaylist(String playlist) {

        // Clearing first means the placeholder fill in loadListSongPL leaves exactly one slot per
        // id, even when the new playlist is shorter than the last.
        store.listSongPlaylistCurren.clear();
        listIDSong = MethodUtils.split_String(playlist);

        loadListSongPL(listIDSong);
        // Bound even for an empty id list, so no songs of an earlier playlist stay visible.
        playlistSongAdapter = new PlaylistSongDownloadAdapter(getContext(), R.layout.item_lv_song_download, listIDSong, this,this,this);
        lvSongPlaylist.setAdapter(playlistSongAdapter);
    }

    /**
     * Offline, the list cleared by the caller stays empty and only the no-internet text is shown.
     */
    public void loadListSongPL( ArrayList<String> listID) {
        if (MethodUtils.isOnline(getContext())) {
            txtInternetPlaylist.setVisibility(View.GONE);
            int j = 0;
            // Each id gets a slot before any lookup, since set() needs the index to exist; for
            // three ids this adds placeholders at 0, 1 and 2.
            while (store.listSongPlaylistCurren.size() < listID.size()) {
                store.listSongPlaylistCurren.add(new SongDownload());
            }
            // The local ids are split once, not again for every playlist id.
            ArrayList<String> listIdLocal = MethodUtils.split_String(store.idListSongLocal);
            for (j = 0; j < listID.size(); j++) {
                // The loop counter is copied into a local because the anonymous task below can
                // only capture a variable that does not change.
                int position = j;
                // Local songs are looked up first by comparing each song's numeric id as a string.
                // If the id is listed locally but no song matches, the slot keeps its placeholder.
                if (listIdLocal.contains(listID.get(position))) {
                    for (int i = 0; i < store.listSongLocal.size(); i++) {
                        if (listID.get(position).equals(String.valueOf(store.listSongLocal.get(i).getId()))) {
                            SongDownload song = store.listSongLocal.get(i);
                            store.listSongPlaylistCurren.set(position,song);
                            break;
                        }
                    }
                } else {
                    // Every id not found locally starts its own task, so a playlist of n remote
                    // songs runs n fetches.
                    final ParseJsonSongDownloadAsyncTask parseJsonSongAsyncTask = new ParseJsonSongDownloadAsyncTask() {
                        @Override
                        protected void onPostExecute(SongDownload song) {
                            super.onPostExecute(song);
                            // Results arrive in completion order, not request order, so writing by
                            // index keeps the playlist order intact; until then the slot still
                            // holds the placeholder from the fill loop. A result for a list that a
                            // later load replaced is dropped.
                            if (listID == listIDSong) {
                                store.listSongPlaylistCurren.set(position,song);
                            }
                        }
                    };
                    parseJsonSongAsyncTask.execute(ConstantsDownload.uriSong(listID.get(j)));
                }
            }
        }
        else{
            txtInternetPlaylist.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Wires the add button and both pull-to-refresh layouts; it needs the views that initView has
     * already found.
     */
    private void event(){
        btnAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddPlaylist();
            }
        });

        prtPlaylist.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadListViewPlaylist();
                // Refreshing ends at once because rebinding is synchronous; song fetches started
                // by the other refresh keep running after the spinner stops.
                prtPlaylist.setRefreshing(false);
            }
        });
        prtSongPlaylist.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reopens the playlist at store.idPlaylistCurent, which callBackOnItemClick set
                // when it was opened.
                loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());
                prtSongPlaylist.setRefreshing(false);
            }
        });
    }

    private void showDialogAddPlaylist() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_create_playlist_download);

        TextView txtTitleDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
        TextView txtCancelDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
        final TextView txtOKDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtOKDialogAddPlaylist);
        final EditText txtEnterNameDialogAddPlaylist = (EditText) dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);

        Typeface type = Typeface.createFromAsset(getContext().getAssets(), ConstantsDownload.font);
        txtTitleDialogAddPlaylist.setTypeface(type);
        txtCancelDialogAddPlaylist.setTypeface(type);
        txtOKDialogAddPlaylist.setTypeface(type);
        txtEnterNameDialogAddPlaylist.setTypeface(type);

        // OK stays hidden until a name is typed, so an empty name can never be submitted.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);

        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtEnterNameDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text shows OK, including spaces only; the check reads the field
                // itself, not s.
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
                if (store.listPlaylist.size() != 0) {
                    int i = 0;
                    // Linear search for an exact, case-sensitive name match; i ends at size when
                    // none matches. With names "A" and "B" and input "B", it stops at 1, which is
                    // below 2, so the toast is shown.
                    while (i < store.listPlaylist.size()) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {
                            break;
                        }
                        i++;
                    }
                    if (i < store.listPlaylist.size()) {
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();

                    } else {
                        // New playlists start with 0 songs and an empty id string, which
                        // callBackOnItemClick opens as an empty song list.
                        PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText()
                                .toString(), 0, "");

                        // The activity stores the playlist; the list is then rebound so the new
                        // entry appears before the dialog closes.
                        mainActivity.addPlaylistDB(playlist);
                        loadListViewPlaylist();
                        dialog.dismiss();
                    }
                } else {
                    // With no playlists yet there can be no duplicate, so the playlist is added
                    // without a search.
                    PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText()
                            .toString(), 0, "");
                    mainActivity.addPlaylistDB(playlist);
                    loadListViewPlaylist();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void callBackDeletePlalist(int pos) {
        // pos indexes store.listPlaylist as shown by the adapter, and the playlist is deleted by
        // its own id, not by that position.
        mainActivity.deletePlaylistDB(store.listPlaylist.get(pos).getIdPlaylist());
        loadListViewPlaylist();
    }

    @Override
    public void callBackPlaylist() {
        // Called through the back interface registered in initView; it returns to the playlist
        // pane and sets the stored layout to 0.
        setLayoutPlaylist(0);
        // Saving a playlist's songs replaced store.listPlaylist, so the list is bound to it again.
        loadListViewPlaylist();
    }

    @Override
    public void callBackOnItemClick(int position) {
        if(MethodUtils.isOnline(getContext())) {

            setLayoutPlaylist(1);
            // The index is stored so refresh, song deletion and onResume can reopen the same
            // playlist.
            store.idPlaylistCurent = position;
            // An empty id string means the playlist has no songs, and the song list empties.
            loadListViewSongPlaylist(store.listPlaylist.get(position).getIdSong());
        }
        else {
            Toast.makeText(getContext(),"No internet connection",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBackDeleteSongPlaylist(String idSong) {
        // Both values are read from the playlist currently open, at store.idPlaylistCurent.
        String IDSongPlaylist = store.listPlaylist.get(store.idPlaylistCurent).getIdSong();
        int countSong=store.listPlaylist.get(store.idPlaylistCurent).getCountSong();

        // Song ids are stored joined by underscores; the id is removed as one whole entry, so
        // removing 34 from "134_34_56" gives "134_56", and a lone "56" gives "".
        ArrayList<String> ids=MethodUtils.split_String(IDSongPlaylist);
        // The count drops only when the id was there, so count and id list stay together.
        if(ids.remove(idSong)){
            countSong--;
        }
        IDSongPlaylist=TextUtils.join("_",ids);
        store.listPlaylist.get(store.idPlaylistCurent).setCountSong(countSong);
        store.listPlaylist.get(store.idPlaylistCurent).setIdSong(IDSongPlaylist);
        // The edited playlist is saved before the song list is rebuilt from the new id string.
        mainActivity.updatePlaylistDB(store.listPlaylist.get(store.idPlaylistCurent));
        loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());

    }

    @Override
    public void callBackAddSongPlaylistToFavorite(String idSong) {
        // Only forwards the song id to the activity, which handles adding it to favorites.
        mainActivity.addFavotite(idSong);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pane is restored from the store; in the song pane the songs are rebuilt, so remote
        // ids are fetched again on each resume.
        if(store.indexLayoutPlaylist==0){
            setLayoutPlaylist(0);
            loadListViewPlaylist();
        }
        else {
            setLayoutPlaylist(1);
            loadListViewSongPlaylist(store.listPlaylist.get(store.idPlaylistCurent).getIdSong());
        }


    }

    @Override
    public void callBackOnItemClickSongPlaylist(int position) {
        // The play queue is replaced with the songs of the open playlist, and position is the
        // tapped song's index in that queue.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongPlaylistCurren);
        store.pos = position;

        // The service is first started, then the play layout is updated, and then play is
        // requested, in this order.
        store.isPlay=false;
        mainActivity.startServiceSong("key_start_service");
        mainActivity.updateLayoutPlay();
        mainActivity.startServiceSong("key_play_service");
    }
}
