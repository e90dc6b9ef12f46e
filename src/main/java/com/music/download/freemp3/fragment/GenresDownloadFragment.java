/*
 * Shows a grid of genres and, after one is tapped, a paged list of that genre's songs, both inside
 * the same view, with showLayout switching between them. The song list, the next-page uri, the
 * current genre uri and the layout index live in the application-wide StoreDownload rather than in
 * the fragment, so they survive the fragment being recreated, and onResume uses them to restore
 * the song layout. Each page is fetched by an async task and appended to that shared list. Song
 * rows call back here to add a song to favorites, to start playback from it, or to open an
 * add-to-playlist dialog. That dialog can hand off to a create-playlist dialog and back, and both
 * rely on indexSongSelect being set first.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.widget.PullRefreshLayout;
import com.music.download.freemp3.MainActivityDownload;
import com.music.download.freemp3.R;
import com.music.download.freemp3.StoreDownload;
import com.music.download.freemp3.adapter.GenresDownloadAdapter;
import com.music.download.freemp3.adapter.GenresSongDownloadAdapter;
import com.music.download.freemp3.adapter.PlaylistAddInGenresDownloadAdapter;
import com.music.download.freemp3.asynctask.ParseJsonSongGenresDownloadAsyncTask;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.data.LoadDataDownload;
import com.music.download.freemp3.interfaces.AddSongGenresToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSongGenresToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.BackGenresInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlayListInGenresInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSongGenresInterfaceDownload;
import com.music.download.freemp3.modul.ArrayListSongGenresDownload;
import com.music.download.freemp3.modul.GenresDownload;
import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.util.MethodUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * The activity gets this fragment as its back handler in initView. The song adapter and the
 * playlist adapter inside the dialog get it as the receiver of their row callbacks.
 */
public class GenresDownloadFragment extends Fragment implements BackGenresInterfaceDownload,
        AddSongGenresToPlaylistInterfaceDownload, AddSongGenresToFavoriteInterfaceDownload,
        OnItemClickPlayListInGenresInterfaceDownload, OnItemClickSongGenresInterfaceDownload {
    private GridView grvGenres;
    private ListView lvSongGenres;
    /**
     * listGenres starts empty and is replaced in initView by the list that loadData returns, which
     * the grid adapter then shows.
     */
    private LoadDataDownload loadData = new LoadDataDownload();
    private ArrayList<GenresDownload> listGenres = new ArrayList<>();
    private GenresDownloadAdapter genresAdapter;
    private GenresSongDownloadAdapter genresSongAdapter;
    /**
     * The application object, cast in initView; its public fields are the shared state described
     * above.
     */
    private StoreDownload store;
    private AVLoadingIndicatorView avlLoadGenres;
    private PullRefreshLayout prfGenres, prfSongGenres;
    private MainActivityDownload mainActivity;

    /**
     * Holds the add-to-playlist dialog that is open. callBackOnItemClickPlayListGenres dismisses
     * it, which works because its playlist rows only exist inside that dialog, after
     * showDialogAddToPlaylist has assigned it.
     */
    private Dialog dialog;

    /**
     * Position in store.listSongGenres of the song being added to a playlist. It is set before the
     * dialog opens and read again after the create-playlist dialog returns and when a playlist row
     * is tapped.
     */
    private int indexSongSelect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genres_download, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before event, because the listeners event installs use prfSongGenres,
        // prfGenres and grvGenres, which initView assigns; reversing the calls would hit null
        // fields.
        initView(view);
        event(view);
    }

    private void event(View view) {
        prfSongGenres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (store.indexLayoutGenres == 1) {
                    // Pulling on the song list loads the next page rather than reloading; with no
                    // next uri there is nothing to load, so the spinner is stopped.
                    if (store.uri_next != null && !store.uri_next.equals("")) {
                        loadListview(store.uri_next);
                    } else {
                        prfSongGenres.setRefreshing(false);
                    }
                } else {
                    prfSongGenres.setRefreshing(false);
                }
            }
        });

        // The genre grid comes from local data, so a pull only stops the spinner.
        prfGenres.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                prfGenres.setRefreshing(false);
            }
        });

        grvGenres.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When offline, a toast is shown and the layout, list and genre uri stay as they
                // were.
                if (MethodUtils.isOnline(getContext())) {
                    showLayout(1);
                    avlLoadGenres.show();
                    // Stored so onResume can request this genre's first page again if the list has
                    // been emptied.
                    store.keyGenresCurent = ConstantsDownload.uriGenres(listGenres.get(position).getKeyGenres());
                    // A genre starts from its own first page, with no songs or next page of
                    // another genre.
                    store.listSongGenres.clear();
                    store.uri_next = null;
                    genresSongAdapter.notifyDataSetChanged();
                    loadListview(store.keyGenresCurent);
                } else {
                    Toast.makeText(getContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void initView(View view) {
        // The cast requires the fragment to be attached to MainActivityDownload, and registering
        // here lets that activity's back action reach callBackGenres.
        mainActivity = (MainActivityDownload) getContext();
        mainActivity.setBackGenresInterface(GenresDownloadFragment.this);
        store = (StoreDownload) getContext().getApplicationContext();
        listGenres = loadData.getListGenres();
        grvGenres = (GridView) view.findViewById(R.id.grvGenres);
        lvSongGenres = (ListView) view.findViewById(R.id.lvSongGenres);
        avlLoadGenres = (AVLoadingIndicatorView) view.findViewById(R.id.avlLoadGenres);
        prfGenres = (PullRefreshLayout) view.findViewById(R.id.prfGenres);
        prfSongGenres = (PullRefreshLayout) view.findViewById(R.id.prfSongGenres);
        genresAdapter = new GenresDownloadAdapter(getContext(), R.layout.item_grv_genres_download, listGenres);
        grvGenres.setAdapter(genresAdapter);
        avlLoadGenres.hide();

        // Always starts on the genre grid, even if the store still says layout 1; the store keeps
        // that value, so onResume switches back afterwards.
        int layout = store.indexLayoutGenres;
        showLayout(0);
        store.indexLayoutGenres = layout;

        // The adapter is bound to store.listSongGenres itself, so appending to that list and
        // calling notifyDataSetChanged updates the rows without a new adapter.
        genresSongAdapter = new GenresSongDownloadAdapter(getContext(), R.layout.item_lv_song_download,
                store.listSongGenres, GenresDownloadFragment.this,
                GenresDownloadFragment.this, GenresDownloadFragment.this);
        lvSongGenres.setAdapter(genresSongAdapter);
    }

    /**
     * 0 shows the grid and 1 shows the song list, each also writing its index to the store; any
     * other value changes nothing.
     */
    private void showLayout(int layout) {
        if (layout == 0) {
            store.indexLayoutGenres = 0;
            prfGenres.setVisibility(View.VISIBLE);
            grvGenres.setVisibility(View.VISIBLE);
            prfSongGenres.setVisibility(View.GONE);
            lvSongGenres.setVisibility(View.GONE);
        } else if (layout == 1) {
            store.indexLayoutGenres = 1;
            prfGenres.setVisibility(View.GONE);
            grvGenres.setVisibility(View.GONE);
            prfSongGenres.setVisibility(View.VISIBLE);
            lvSongGenres.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The task runs on the given uri and onPostExecute runs on the UI thread. A result appends its
     * songs, refreshes the rows and replaces uri_next. For example, a first page of 20 songs with
     * a next uri, followed by a pull, leaves 40 songs. A null result leaves the list and uri_next
     * untouched, but the loading indicator and the refresh spinner are stopped in both cases.
     */
    public void loadListview(String uri) {
        ParseJsonSongGenresDownloadAsyncTask parseJsonSongGenresAsyncTask = new ParseJsonSongGenresDownloadAsyncTask() {
            @Override
            protected void onPostExecute(ArrayListSongGenresDownload arrayListSongGenres) {
                super.onPostExecute(arrayListSongGenres);
                if (arrayListSongGenres != null) {
                    store.listSongGenres.addAll(arrayListSongGenres.getListSong());
                    genresSongAdapter.notifyDataSetChanged();
                    // The value may be null or empty on the last page; the pull listener checks
                    // both before loading more.
                    store.uri_next = arrayListSongGenres.getUri_next();
                }
                avlLoadGenres.hide();
                prfSongGenres.setRefreshing(false);
            }
        };
        parseJsonSongGenresAsyncTask.execute(uri);
    }

    @Override
    public void callBackGenres() {
        // Returns to the grid but keeps the song list and uri_next; the next genre tap clears
        // them.
        showLayout(0);
    }

    @Override
    public void callBackAddSongGenresToPlaylist(int pos) {
        indexSongSelect = pos;
        showDialogAddToPlaylist(pos);
    }

    private void showDialogAddToPlaylist(int index) {
        // A new dialog is built on every call and stored in the field, replacing any earlier
        // reference. Its rows come from store.listPlaylist, and when that list is empty the empty
        // layout is shown in place of the list.
        dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.dialog_add_to_playlist_download);
        TextView txtTitleDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddSongToPlaylist);
        TextView txtNotiDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtNotiDialogAddSongToPlaylist);
        ListView grvDialogAddSongToPlaylist = (ListView) dialog.findViewById(R.id.grvDialogAddSongToPlaylist);
        LinearLayout layoutDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutDialogAddSongToPlaylist);
        LinearLayout layoutEmptyDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist);

        ImageView imgIconDialogAddSongToPlaylist = (ImageView) dialog.findViewById(R.id.imgIconDialogAddSongToPlaylist);

        Typeface type = Typeface.createFromAsset(getContext().getAssets(), ConstantsDownload.font);
        txtTitleDialogAddSongToPlaylist.setTypeface(type);
        txtNotiDialogAddSongToPlaylist.setTypeface(type);
        imgIconDialogAddSongToPlaylist.setColorFilter(getResources().getColor(R.color.colorBackGround));

        if (store.listPlaylist.size() != 0) {
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
            grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
            PlaylistAddInGenresDownloadAdapter playlistAddAdapter = new PlaylistAddInGenresDownloadAdapter(getContext(),
                    R.layout.item_add_playlist_download, store.listPlaylist, GenresDownloadFragment.this);
            grvDialogAddSongToPlaylist.setAdapter(playlistAddAdapter);
            playlistAddAdapter.notifyDataSetChanged();
        } else {
            grvDialogAddSongToPlaylist.setVisibility(View.GONE);
            layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
        }

        // The create row opens the create-playlist dialog and closes this one; that dialog reopens
        // a fresh one on cancel or on success.
        layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddPlaylist();
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    private void showDialogAddPlaylist() {
        // This local final dialog shadows the field, so dismissing it here never touches the
        // add-to-playlist dialog held in the field.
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

        // OK stays hidden until the name field holds text; the TextWatcher below toggles it on
        // each edit.
        txtOKDialogAddPlaylist.setVisibility(View.GONE);

        txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogAddToPlaylist(indexSongSelect);
                dialog.dismiss();
            }
        });

        txtEnterNameDialogAddPlaylist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty string hides OK, so a name made of spaces, such as " ", still
                // shows it.
                if (!txtEnterNameDialogAddPlaylist.getText().toString().equals(""))
                    txtOKDialogAddPlaylist.setVisibility(View.VISIBLE);
                else
                    txtOKDialogAddPlaylist.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtOKDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is an exact, case-sensitive comparison; when no name matches, the loop
                // ends with i equal to the size. For example, with playlists "Rock" and "Pop",
                // entering "pop" finds no match and is created.
                if (store.listPlaylist.size() != 0) {
                    int i;
                    for (i = 0; i < store.listPlaylist.size(); i++) {
                        if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString()))
                            break;
                    }
                    if (i < store.listPlaylist.size()) {
                        Toast.makeText(getContext(), "The name playlist already exist", Toast.LENGTH_SHORT).show();
                    } else {
                        // The new playlist starts with a count of 0 and an empty id string. Once
                        // it is saved, the add dialog reopens for the same song so the user can
                        // pick a playlist.
                        PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                        mainActivity.addPlaylistDB(playlist);
                        showDialogAddToPlaylist(indexSongSelect);
                        dialog.dismiss();
                    }
                } else {
                    PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
                    mainActivity.addPlaylistDB(playlist);
                    showDialogAddToPlaylist(indexSongSelect);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void callBackAddSongGenresToFavorite(int pos) {
        // The song id is passed as a string; pos indexes store.listSongGenres directly.
        mainActivity.addFavotite(String.valueOf(store.listSongGenres.get(pos).getId()));
    }

    @Override
    public void callBackOnItemClickPlayListGenres(int position) {
        PlaylistDownload playlist = store.listPlaylist.get(position);
        // Membership is tested on the ids of the underscore-joined id string, so an id like "12"
        // does not match inside "123" or "7_112".
        if (MethodUtils.split_String(playlist.getIdSong()).contains(String.valueOf(store.listSongGenres.get(indexSongSelect).getId()))) {
            // The song is already in this playlist, so the dialog closes and the count and ids
            // stay unchanged.
            dialog.dismiss();
        } else {
            // The count and the id string grow together. For example, idSong "5_9" with count 2
            // plus song 12 gives "5_9_12" with count 3, while an empty idSong becomes just "12",
            // with no leading separator.
            playlist.setCountSong(playlist.getCountSong() + 1);
            if (playlist.getIdSong().equals("")) {
                playlist.setIdSong(String.valueOf(store.listSongGenres.get(indexSongSelect).getId()));
            } else {
                playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSongGenres.get(indexSongSelect).getId()));
            }

            // The playlist object taken from store.listPlaylist was changed in place, so the
            // in-memory list already reflects the change before it is saved.
            mainActivity.updatePlaylistDB(playlist);
            dialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the song layout the current genre's first page is requested again only
        // when the list lost its songs; a full list is kept, since pages are appended to it.
        if (store.indexLayoutGenres == 1) {
            // showLayout(1) is needed because initView forced the grid visible while leaving the
            // stored index at 1.
            showLayout(1);
            if (store.listSongGenres.isEmpty()) {
                loadListview(store.keyGenresCurent);
            }
        }
    }

    @Override
    public void callBackOnItemClickSongGenres(int position) {
        // The queue receives a copy of the genre list as it is now, so pages appended later do not
        // reach it. The position is stored first so the service can read it.
        store.listSongPlay.clear();
        store.listSongPlay.addAll(store.listSongGenres);
        store.pos = position;
        // For an empty list, the queue is cleared and the position is set, but the service is
        // neither started nor told to play.
        if (store.listSongGenres.size() != 0) {
            store.isPlay = false;
            // The service is started, the play layout is updated, and then playback is requested,
            // with isPlay cleared beforehand.
            mainActivity.startServiceSong("key_start_service");
            mainActivity.updateLayoutPlay();
            mainActivity.startServiceSong("key_play_service");
        }
    }
}
