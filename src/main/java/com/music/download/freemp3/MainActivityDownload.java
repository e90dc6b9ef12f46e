/*
 * Runs the main screen: a four-page tab pager, a mini player bar for the current song, and a
 * search overlay that fetches songs over the network and lets each result be played, favorited or
 * added to a playlist. Shared state lives in the application object cast to StoreDownload:
 * playlists, favorite ids, search results, the play queue, its position and the play flag. The
 * activity reads and rewrites that state and persists playlists and favorites through the database
 * helper. Player buttons start the music service with a boolean extra named after the command, and
 * a receiver for "action_send_message" refreshes the mini player or finishes the activity when the
 * service reports back. onCreate must run initView before event, setUI and setBroadcast, because
 * those steps use the views and store that initView assigns.
 */
package com.music.download.freemp3;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.music.download.freemp3.adapter.PlaylistAddInSearchDownloadAdapter;
import com.music.download.freemp3.adapter.SearchDownloadAdapter;
import com.music.download.freemp3.adapter.ViewPagerDownloadAdapter;
import com.music.download.freemp3.asynctask.ParseJsonSearchDownloadAsyncTask;
import com.music.download.freemp3.broadcast.MyBroadcastDownload;
import com.music.download.freemp3.constant.ConstantsDownload;
import com.music.download.freemp3.fragment.FavoriteDownloadFragment;
import com.music.download.freemp3.fragment.GenresDownloadFragment;
import com.music.download.freemp3.fragment.LocalDownloadFragment;
import com.music.download.freemp3.fragment.PlaylistDownloadFragment;
import com.music.download.freemp3.interfaces.AddSearchToFavoriteInterfaceDownload;
import com.music.download.freemp3.interfaces.AddSearchToPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.BackGenresInterfaceDownload;
import com.music.download.freemp3.interfaces.BackPlaylistInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickPlaylistInSearchInterfaceDownload;
import com.music.download.freemp3.interfaces.OnItemClickSearchInterfaceDownload;
import com.music.download.freemp3.modul.PlaylistDownload;
import com.music.download.freemp3.modul.SongDownload;
import com.music.download.freemp3.service.MusicServiceDownload;
import com.music.download.freemp3.sqlDB.MusicDBMusicDB;
import com.music.download.freemp3.util.MethodUtils;
import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Implements the search and playlist callback interfaces so the list adapters can report a clicked
 * position, which indexes store.listSearch or store.listPlaylist.
 */
@SuppressWarnings("ALL")
public class MainActivityDownload extends AppCompatActivity implements AddSearchToFavoriteInterfaceDownload,
		AddSearchToPlaylistInterfaceDownload, OnItemClickSearchInterfaceDownload,
		OnItemClickPlaylistInSearchInterfaceDownload {

	private ViewPager viewPagerMain;
	private NavigationTabStrip ntsMain;
	private LinearLayout layoutSearchMain, layoutPlay, layoutSearch, layoutMain;
	private TextView txtTitleSearchMain, txtTitleLayoutPlay, txtArtistLayoutPlay;
	private ImageView imgSettingMain, imgNextLayoutPlay, imgPlayLayoutPlay, imgPreLayoutPlay, imgBackSearch, imgGoSearch;
	private CircleImageView imgLayoutPlay;
	private AVLoadingIndicatorView avlLoadSearch;
	private ListView lvSearch;
	private Handler handler;
	private EditText txtTitleSearch;
	private RelativeLayout layoutToolbarMain;
	private SearchDownloadAdapter searchAdapter;
	private Animation rotateAnimation;
	private MyBroadcastDownload myBroadcast;
	/**
	 * Holds the open add-to-playlist dialog so callBackOnItemClickPlaylistInSearch can dismiss it
	 * after a playlist is picked.
	 */
	private Dialog dialog;
	/**
	 * True while the tab pages show and false while the search overlay is open; onBackPressed
	 * reads it to decide whether back only closes search.
	 */
	private boolean main = true;
	private ViewPagerDownloadAdapter viewPagerAdapter;
	private MusicDBMusicDB musicDB;
	/**
	 * Position in store.listSearch of the song being added to a playlist, kept while the flow
	 * moves between the add-to-playlist and create-playlist dialogs.
	 */
	private int indexSongSelect;
	/**
	 * Registered by a fragment through setBackGenresInterface and called from onBackPressed when
	 * the genres page shows a nested layout.
	 */
	private BackGenresInterfaceDownload backGenresInterface;
	/**
	 * Registered through setBackPlaylistInterface and called from onBackPressed when the playlist
	 * page shows a nested layout.
	 */
	private BackPlaylistInterfaceDownload backPlaylistInterface;
	private StoreDownload store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_download);
		// initView must run first because it assigns store and every view that the listeners,
		// pager and receiver use.
		initView();
		event();
		setUI();
		setBroadcast();
		// su kien click vao button lieng ket den Equalirizer
		imgSettingMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MainActivityDownload.this, EQ_ControllerDownload.class));
				overridePendingTransition(R.anim.push_left_in_download, R.anim.push_left_out_download);
			}
		});
	}

	private void event() {
		layoutPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendActivitySong();
			}
		});
		imgPlayLayoutPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startServiceSong("key_play_service");
			}
		});
		imgPreLayoutPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startServiceSong("key_pre_service");
			}
		});
		imgNextLayoutPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startServiceSong("key_next_service");
			}
		});
		layoutSearchMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the flag first means a back press during the zoom animation already
				// closes search.
				main = false;
				layoutSearch.setVisibility(View.VISIBLE);
				// No request is running when search opens, so the spinner starts hidden.
				avlLoadSearch.hide();
				final Animation anim = AnimationUtils.loadAnimation(MainActivityDownload.this, R.anim.zoom_in_download);
				layoutSearch.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The main layout is hidden only after the zoom ends, so it stays behind
						// the overlay while the overlay animates in.
						layoutMain.setVisibility(View.GONE);
						txtTitleSearch.requestFocus();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}
		});
		imgBackSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MethodUtils.hideKeyboard(MainActivityDownload.this);
				main = true;
				layoutMain.setVisibility(View.VISIBLE);
				// Leaving search drops the previous results from the shared store.
				store.listSearch.clear();
				Animation anim = AnimationUtils.loadAnimation(MainActivityDownload.this, R.anim.zoom_out_download);
				layoutSearch.startAnimation(anim);
				layoutSearch.setVisibility(View.GONE);

			}
		});
		imgGoSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The connectivity check comes first; with no connection, neither the empty-text
				// check nor the request runs.
				if (MethodUtils.isOnline(MainActivityDownload.this)) {
					if (txtTitleSearch.getText().toString().equals("")) {
						Toast.makeText(MainActivityDownload.this, "Enter text search", Toast.LENGTH_SHORT).show();
						txtTitleSearch.requestFocus();
					} else {
						avlLoadSearch.show();
						ParseJsonSearchDownloadAsyncTask parseJsonSearchAsyncTask = new ParseJsonSearchDownloadAsyncTask() {
							@Override
							protected void onPostExecute(ArrayList<SongDownload> songs) {
								super.onPostExecute(songs);
								// An empty result only shows a message and leaves store.listSearch
								// and the list view as they were.
								if (songs.size() == 0) {
									Toast.makeText(MainActivityDownload.this, "No results returned", Toast.LENGTH_SHORT).show();
									avlLoadSearch.hide();
									MethodUtils.hideKeyboard(MainActivityDownload.this);
								} else {
									// Replacing the store reference makes the new results the list
									// that the item callbacks index by position.
									store.listSearch = songs;
									loadListSearch();
									avlLoadSearch.hide();
									MethodUtils.hideKeyboard(MainActivityDownload.this);
								}
							}
						};
						// Spaces in the query become "&" before the URI is built, so "daft punk"
						// is sent as "daft&punk".
						parseJsonSearchAsyncTask.execute(ConstantsDownload.uriSearch(txtTitleSearch.getText().toString().replaceAll(" ", "&")));
					}
				} else {
					Toast.makeText(MainActivityDownload.this, "No internet connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void loadListSearch() {
		// This activity is passed for the three listener parameters because it implements the
		// search callbacks; the adapter is rebuilt for each new result list.
		searchAdapter = new SearchDownloadAdapter(this, R.layout.item_lv_song_download, store.listSearch, this, this, this);
		lvSearch.setAdapter(searchAdapter);
	}

	private void initView() {
		// The application object is the shared store that fragments, adapters and this activity
		// all read.
		store = (StoreDownload) getApplicationContext();
		// Opens the local database helper by name at schema version 1.
		musicDB = new MusicDBMusicDB(getApplicationContext(), "MusicDBMusicDB", null, 1);
		// The list is cleared first, so a null result from the database leaves an empty playlist
		// list rather than stale entries.
		store.listPlaylist.clear();
		if (musicDB.getAllPlaylist() != null) {
			store.listPlaylist = musicDB.getAllPlaylist();
		}
		// Favorites are kept as a single string of ids, which addFavotite extends.
		if (musicDB.getFavorite() != null) {
			store.listIDSongFavorite = musicDB.getFavorite();
		}
		layoutSearchMain = (LinearLayout) findViewById(R.id.layoutSearchMain);
		txtTitleSearchMain = (TextView) findViewById(R.id.txtTitleSearchMain);
		imgSettingMain = (ImageView) findViewById(R.id.imgSettingMain);
		ntsMain = (NavigationTabStrip) findViewById(R.id.ntsMain);
		viewPagerMain = (ViewPager) findViewById(R.id.viewPagerMain);
		layoutPlay = (LinearLayout) findViewById(R.id.layoutPlay);
		txtTitleLayoutPlay = (TextView) findViewById(R.id.txtTitleLayoutPlay);
		txtArtistLayoutPlay = (TextView) findViewById(R.id.txtArtistLayoutPlay);
		imgPreLayoutPlay = (ImageView) findViewById(R.id.imgPreLayoutPlay);
		imgPlayLayoutPlay = (ImageView) findViewById(R.id.imgPlayLayoutPlay);
		imgNextLayoutPlay = (ImageView) findViewById(R.id.imgNextLayoutPlay);
		imgLayoutPlay = (CircleImageView) findViewById(R.id.imgLayoutPlay);
		layoutToolbarMain = (RelativeLayout) findViewById(R.id.layoutToolbarMain);
		layoutSearch = (LinearLayout) findViewById(R.id.layoutSearch);
		layoutMain = (LinearLayout) findViewById(R.id.layoutMain);
		imgGoSearch = (ImageView) findViewById(R.id.imgGoSearch);
		imgBackSearch = (ImageView) findViewById(R.id.imgBackSearch);
		txtTitleSearch = (EditText) findViewById(R.id.txtTitleSearch);
		avlLoadSearch = (AVLoadingIndicatorView) findViewById(R.id.avlLoadSearch);
		lvSearch = (ListView) findViewById(R.id.lvSearch);
		// The activity always starts on the tab pages with the search overlay hidden.
		layoutMain.setVisibility(View.VISIBLE);
		layoutSearch.setVisibility(View.GONE);
		Typeface type = Typeface.createFromAsset(getAssets(), ConstantsDownload.font);
		txtTitleSearchMain.setTypeface(type);
		handler = new Handler();
		// Spins the artwork about its centre, one full turn every 10000 ms, repeating without end
		// while a song plays.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(10000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		// The mini player appears only if playback is already marked as running; otherwise it
		// stays hidden until a song is chosen.
		if (store.isPlay) {
			updateLayoutPlay();
		} else {
			layoutPlay.setVisibility(View.GONE);
		}
	}

	private void setUI() {
		viewPagerAdapter = new ViewPagerDownloadAdapter(getSupportFragmentManager());
		// Page order matters: index 1 is genres and index 3 is playlists, which is what
		// onBackPressed checks.
		viewPagerAdapter.addFragmet(new FavoriteDownloadFragment(), "");
		viewPagerAdapter.addFragmet(new GenresDownloadFragment(), "");
		viewPagerAdapter.addFragmet(new LocalDownloadFragment(), "");
		viewPagerAdapter.addFragmet(new PlaylistDownloadFragment(), "");
		viewPagerMain.setAdapter(viewPagerAdapter);
		// Binds the tab strip to the pager and starts on index 1, the genres page.
		ntsMain.setViewPager(viewPagerMain, 1);
	}

	/**
	 * After the insert, the playlist list is reloaded from the database, so the store matches what
	 * was stored.
	 */
	public void addPlaylistDB(PlaylistDownload playlist) {
		musicDB.AddPlaylist(playlist);
		store.listPlaylist.clear();
		store.listPlaylist = musicDB.getAllPlaylist();
	}

	/**
	 * Writes the changed playlist, then reloads the whole list so store.listPlaylist reflects the
	 * database.
	 */
	public void updatePlaylistDB(PlaylistDownload playlist) {
		musicDB.UpdatePlaylist(playlist);
		store.listPlaylist.clear();
		store.listPlaylist = musicDB.getAllPlaylist();
	}

	/**
	 * Deletes by id, then reloads the list, so positions in store.listPlaylist shift after a
	 * delete.
	 */
	public void deletePlaylistDB(int id) {
		musicDB.DeletePlaylist(id);
		store.listPlaylist.clear();
		store.listPlaylist = musicDB.getAllPlaylist();
	}

	/**
	 * Writes the playlist without reloading store.listPlaylist, for callers that already changed
	 * the object held in that list.
	 */
	public void updateIdSongPlaylistDB(PlaylistDownload playlist) {
		musicDB.UpdatePlaylist(playlist);
	}

	/**
	 * Ids are joined with "_": from "" adding 12 gives "12", then adding 7 gives "12_7"; the whole
	 * string is saved each time and repeats are not checked.
	 */
	public void addFavotite(String idSong) {
		if (store.listIDSongFavorite.equals("")) {
			store.listIDSongFavorite = idSong;
		} else {
			store.listIDSongFavorite = store.listIDSongFavorite + "_" + idSong;
		}
		musicDB.AddFavorite(store.listIDSongFavorite);
	}

	/**
	 * Stores the given joined id string as it is, leaving store.listIDSongFavorite untouched.
	 */
	public void updateFavotite(String idListSong) {
		musicDB.UpdateFavorite(idListSong);
	}

	public void setBackGenresInterface(BackGenresInterfaceDownload backGenresInterface) {
		this.backGenresInterface = backGenresInterface;
	}

	public void setBackPlaylistInterface(BackPlaylistInterfaceDownload backPlaylistInterface) {
		this.backPlaylistInterface = backPlaylistInterface;
	}

	public void sendActivitySong() {
		startActivity(new Intent(this, PlayActivityDownload.class));
	}

	/**
	 * The command name becomes the extra key with value true, e.g. "key_next_service" -> true,
	 * which the service and this receiver both read.
	 */
	public void startServiceSong(String mode) {
		Intent intent = new Intent(this, MusicServiceDownload.class);
		intent.putExtra(mode, true);
		startService(intent);
	}

	/**
	 * The receiver tests the extras in order and only the first match acts.
	 */
	private void setBroadcast() {
		myBroadcast = new MyBroadcastDownload() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if (intent != null) {
					// The play toggle is carried as a boolean extra, while next and previous are
					// matched as string extras equal to their own key.
					if (intent.getBooleanExtra("key_play_service", false)) {
						updatePlay();
					} else if (intent.getBooleanExtra("key_close", false)) {
						finish();
					} else if ("key_next_service".equals(intent.getStringExtra("key_next_service"))) {
						updateLayoutPlay();
					} else if ("key_pre_service".equals(intent.getStringExtra("key_pre_service"))) {
						updateLayoutPlay();
					}
				}
			}
		};
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("action_send_message");
		registerReceiver(myBroadcast, mIntentFilter);
	}

	/**
	 * Applies or clears the artwork spin according to store.isPlay, then removes itself from the
	 * handler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (store.isPlay) {
				imgLayoutPlay.startAnimation(rotateAnimation);
			} else {
				imgLayoutPlay.clearAnimation();
			}
			handler.removeCallbacks(this);
		}
	};

	/**
	 * Syncs only the spin and the play or pause icon with store.isPlay, without touching the title
	 * or artwork.
	 */
	public void updatePlay() {
		if (store.isPlay) {
			imgLayoutPlay.startAnimation(rotateAnimation);
			imgPlayLayoutPlay.setImageResource(R.drawable.ic_pause_layout_play_download);
		} else {
			imgLayoutPlay.clearAnimation();
			imgPlayLayoutPlay.setImageResource(R.drawable.ic_play_layout_play_download);
		}
	}

	/**
	 * Does nothing for an empty queue; otherwise shows the song at store.pos, so store.pos must be
	 * a valid index into store.listSongPlay.
	 */
	public void updateLayoutPlay() {
		if (store.listSongPlay.size() != 0) {
			layoutPlay.setVisibility(View.VISIBLE);
			txtTitleLayoutPlay.setText(store.listSongPlay.get(store.pos).getTitle());
			txtArtistLayoutPlay.setText(store.listSongPlay.get(store.pos).getUserName());
			// An empty artwork URL falls back to the device wallpaper; Glide.clear runs first so a
			// pending load cannot replace it.
			if (!store.listSongPlay.get(store.pos).getArtwork_url().equals("")) {
				Glide.with(this).load(store.listSongPlay.get(store.pos).getArtwork_url()).into(imgLayoutPlay);
			} else {
				Glide.clear(imgLayoutPlay);
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				Drawable wallpaperDrawable = wallpaperManager.getDrawable();
				imgLayoutPlay.setImageDrawable(wallpaperDrawable);
			}
			if (store.isPlay) {
				layoutPlay.setVisibility(View.VISIBLE);
				imgPlayLayoutPlay.setImageResource(R.drawable.ic_pause_layout_play_download);
			} else {
				imgPlayLayoutPlay.setImageResource(R.drawable.ic_play_layout_play_download);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Nested genre or playlist layouts are closed first, then the search overlay, and only
		// then does back leave the activity.
		if (viewPagerMain.getCurrentItem() == 1 && store.indexLayoutGenres != 0) {
			// The genre song list is emptied before the fragment is told to go back to its top
			// level.
			store.listSongGenres.clear();
			backGenresInterface.callBackGenres();
		} else if (viewPagerMain.getCurrentItem() == 3 && store.indexLayoutPlaylist != 0) {
			backPlaylistInterface.callBackPlaylist();
		} else if (!main) {
			MethodUtils.hideKeyboard(this);
			main = true;
			layoutMain.setVisibility(View.VISIBLE);
			store.listSearch.clear();
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoom_out_download);
			layoutSearch.startAnimation(anim);
			layoutSearch.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in setBroadcast so the receiver does not outlive the
		// activity.
		unregisterReceiver(myBroadcast);
		super.onDestroy();
	}

	@Override
	public void callBackOnItemClickSearch(int position) {
		// Replaces the queue with only the clicked result at position 0.
		store.listSongPlay.clear();
		store.listSongPlay.add(store.listSearch.get(position));
		store.pos = 0;
		// isPlay is reset before the start command; the start and play commands are then sent in
		// that order, with the mini player refreshed between them.
		store.isPlay = false;
		startServiceSong("key_start_service");
		updateLayoutPlay();
		startServiceSong("key_play_service");
		// Closes search without animation and, unlike the back button, keeps store.listSearch
		// filled.
		main = true;
		layoutMain.setVisibility(View.VISIBLE);
		layoutSearch.setVisibility(View.GONE);
	}

	@Override
	public void callbackAddSearchToFavotite(int position) {
		// The song id is stored as text so it can join the underscore-separated favorites string.
		addFavotite(String.valueOf(store.listSearch.get(position).getId()));
	}

	@Override
	public void callBackAddSearchToPlaylist(int position) {
		// The index is saved because the dialogs can reopen each other before a playlist is
		// chosen.
		indexSongSelect = position;
		showDialogAddToPlaylist(position);
	}

	private void showDialogAddToPlaylist(int index) {
		// A new dialog replaces the field each time, so only the most recent one can be dismissed
		// through it.
		dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_add_to_playlist_download);
		TextView txtTitleDialogAddSongToPlaylist, txtNotiDialogAddSongToPlaylist;
		ListView grvDialogAddSongToPlaylist;
		LinearLayout layoutDialogAddSongToPlaylist, layoutEmptyDialogAddSongToPlaylist;
		ImageView imgIconDialogAddSongToPlaylist;
		txtTitleDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddSongToPlaylist);
		txtNotiDialogAddSongToPlaylist = (TextView) dialog.findViewById(R.id.txtNotiDialogAddSongToPlaylist);
		grvDialogAddSongToPlaylist = (ListView) dialog.findViewById(R.id.grvDialogAddSongToPlaylist);
		layoutDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutDialogAddSongToPlaylist);
		layoutEmptyDialogAddSongToPlaylist = (LinearLayout) dialog.findViewById(R.id.layoutEmptyDialogAddSongToPlaylist);
		imgIconDialogAddSongToPlaylist = (ImageView) dialog.findViewById(R.id.imgIconDialogAddSongToPlaylist);
		Typeface type = Typeface.createFromAsset(getAssets(), ConstantsDownload.font);
		txtTitleDialogAddSongToPlaylist.setTypeface(type);
		txtNotiDialogAddSongToPlaylist.setTypeface(type);
		imgIconDialogAddSongToPlaylist.setColorFilter(getResources().getColor(R.color.colorBackGround));
		// With no playlists, the list is hidden and the empty notice shown, leaving only the
		// create row.
		if (store.listPlaylist.size() != 0) {
			layoutEmptyDialogAddSongToPlaylist.setVisibility(View.GONE);
			grvDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
			PlaylistAddInSearchDownloadAdapter playlistAddInSearchAdapter = new PlaylistAddInSearchDownloadAdapter(this,
					R.layout.item_add_playlist_download, store.listPlaylist, this);
			grvDialogAddSongToPlaylist.setAdapter(playlistAddInSearchAdapter);
			playlistAddInSearchAdapter.notifyDataSetChanged();
		} else {
			grvDialogAddSongToPlaylist.setVisibility(View.GONE);
			layoutEmptyDialogAddSongToPlaylist.setVisibility(View.VISIBLE);
		}
		// The create row swaps this dialog for the create-playlist dialog.
		layoutDialogAddSongToPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialogAddPlaylist();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showDialogAddPlaylist() {
		// This local dialog shadows the field, which keeps pointing at the add-to-playlist dialog.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.dialog_create_playlist_download);
		final TextView txtTitleDialogAddPlaylist, txtCancelDialogAddPlaylist, txtOKDialogAddPlaylist;
		final EditText txtEnterNameDialogAddPlaylist;
		txtTitleDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtTitleDialogAddPlaylist);
		txtCancelDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtCancelDialogAddPlaylist);
		txtOKDialogAddPlaylist = (TextView) dialog.findViewById(R.id.txtOKDialogAddPlaylist);
		txtEnterNameDialogAddPlaylist = (EditText) dialog.findViewById(R.id.txtEnterNameDialogAddPlaylist);
		Typeface type = Typeface.createFromAsset(getAssets(), ConstantsDownload.font);
		txtTitleDialogAddPlaylist.setTypeface(type);
		txtCancelDialogAddPlaylist.setTypeface(type);
		txtOKDialogAddPlaylist.setTypeface(type);
		txtEnterNameDialogAddPlaylist.setTypeface(type);
		// OK stays hidden until the name is non-empty, so an empty name cannot be submitted.
		txtOKDialogAddPlaylist.setVisibility(View.GONE);
		txtCancelDialogAddPlaylist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel returns to the add-to-playlist dialog for the same song.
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
			public void onClick(View view) {
				// Names are compared exactly and case-sensitively, so "Rock" and "rock" may both
				// exist; the loop stops at the first match, so i < size means the name is taken.
				if (store.listPlaylist.size() != 0) {
					int i = 0;
					while (i < store.listPlaylist.size()) {
						if (store.listPlaylist.get(i).getNamePlaylist().equals(txtEnterNameDialogAddPlaylist.getText().toString())) {
							break;
						}
						i++;
					}
					if (i < store.listPlaylist.size()) {
						Toast.makeText(MainActivityDownload.this, "The name playlist already exist", Toast.LENGTH_SHORT).show();
					} else {
						// A new playlist starts with id 0, count 0 and an empty id string;
						// addPlaylistDB reloads the list, so the reopened dialog shows it.
						PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
						addPlaylistDB(playlist);
						showDialogAddToPlaylist(indexSongSelect);
						dialog.dismiss();
					}
				} else {
					// With no playlists yet there is nothing to clash with, so the name is saved
					// directly.
					PlaylistDownload playlist = new PlaylistDownload(0, txtEnterNameDialogAddPlaylist.getText().toString(), 0, "");
					addPlaylistDB(playlist);
					showDialogAddToPlaylist(indexSongSelect);
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void callBackOnItemClickPlaylistInSearch(int position) {
		PlaylistDownload playlist = store.listPlaylist.get(position);
		// The song id is looked up among the ids of the underscore-joined id string, so a song
		// already in the playlist closes the dialog and leaves the playlist and its count
		// unchanged.
		if (MethodUtils.split_String(playlist.getIdSong()).contains(String.valueOf(store.listSearch.get(indexSongSelect).getId()))) {
			dialog.dismiss();
		} else {
			// Count and ids grow together: ids "3_8" with count 2 become "3_8_15" with count 3
			// when song 15 is added.
			playlist.setCountSong(playlist.getCountSong() + 1);
			if (playlist.getIdSong().equals("")) {
				playlist.setIdSong(String.valueOf(store.listSearch.get(indexSongSelect).getId()));
			} else {
				playlist.setIdSong(playlist.getIdSong() + "_" + String.valueOf(store.listSearch.get(indexSongSelect).getId()));
			}
			// Persists the change and reloads store.listPlaylist before the dialog closes.
			updatePlaylistDB(playlist);
			dialog.dismiss();
		}
	}
}
