package com.music.download.freemp3.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;

import com.music.download.freemp3.modul.SongDownload;

import java.util.ArrayList;

/**
 * Plays a list of songs in playback order. index is the position in listIndex, and indexSong is
 * the song index that listIndex maps that position to.
 */
public class MusicManagerDownload implements OnCompletionListener {
	private int indexSong;
	private ArrayList<SongDownload> arrPathMusic;
	/**
	 * rep picks the mode: 0 plays once without wrapping, 1 wraps around the list, and any other
	 * value replays the current song.
	 */
	private int rep,index;
	private MediaPlayer mMediaPlayer;
	private Context mContext;
	private ArrayList<Integer> listIndex;
	private boolean isSongWeb;
	public MusicManagerDownload(Context context){
		this.mContext=context;
		listIndex=new ArrayList<Integer>();
	}

	/**
	 * Resets and releases any old player before building a new one. A failed create is swallowed,
	 * so the player can end up null afterwards.
	 */
	public void loadMedia(){
			resetMedia();
		try {
			mMediaPlayer = MediaPlayer.create(mContext,
					Uri.parse(arrPathMusic.get(indexSong).getStream_url()));
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		} catch (Exception e) {

		}

		// MediaPlayer.create returns null when the source cannot be opened
		if(mMediaPlayer!=null){
			mMediaPlayer.setOnCompletionListener(this);
		}
	}

	public void startMedia(){
		if(mMediaPlayer!=null){
			mMediaPlayer.setVolume(1, 1);
			mMediaPlayer.start();
		}
	}

	public void stopMedia(){
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
		}
	}

	public void pauseMedia(){
		if(mMediaPlayer!=null){
			mMediaPlayer.pause();
		}
	}
	public void resetMedia(){
		if(mMediaPlayer!=null){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			// A released player is unusable, so until a new one is made there is none.
			mMediaPlayer=null;
		}
	}

	public boolean isPlay(){
		// Returns false when no player has been created, rather than throwing.
		return mMediaPlayer!=null ? mMediaPlayer.isPlaying() : false;
	}

	/**
	 * Plays the next song, or stops at the end when rep is 0. When rep is 1 it wraps to position 0
	 * and the song that listIndex maps it to.
	 */
	public void next(){
		if(rep==0){
			if(index<arrPathMusic.size()-1){
				index++;
				indexSong=listIndex.get(index);
				loadMedia();
				startMedia();
			}
		}else if(rep==1){
			if(index<arrPathMusic.size()-1){
				index++;
				indexSong=listIndex.get(index);
			}else{
				index=0;
				indexSong=listIndex.get(index);
			}
			loadMedia();
			startMedia();
		}else{
			loadMedia();
			startMedia();
		}
	}

	/**
	 * Steps back one song. At the start with rep 1 it wraps to the last position and the song that
	 * listIndex maps it to.
	 */
	public void pre(){
		if(rep==0){
			if(index>0){
				index--;
				indexSong=listIndex.get(index);
				loadMedia();
				startMedia();
			}
		}else if(rep==1){
			if(index>0){
				index--;
				indexSong=listIndex.get(index);
			}else{
				index=arrPathMusic.size()-1;
				indexSong=listIndex.get(index);
			}

			loadMedia();
			startMedia();
		}else{
			loadMedia();
			startMedia();
		}
	}

	public int getCurrent(){
		// The player reports milliseconds; this returns whole seconds, e.g. 65432 ms becomes 65.
		return mMediaPlayer!=null ? mMediaPlayer.getCurrentPosition()/1000 : 0;
	}
    public void setCurrent(int now){
    	if(mMediaPlayer!=null){
    		// now is in seconds, e.g. 30 seeks to 30000 ms.
    		mMediaPlayer.seekTo(now*1000);
    	}
    }

	public void setSongWeb(boolean songWeb) {
		isSongWeb = songWeb;
	}
	/**
	 * Replacing the list resets listIndex to the identity order 0..n-1.
	 */
	public void setArrPathMusic(ArrayList<SongDownload> arrPathMusic) {
		this.arrPathMusic = arrPathMusic;
		resetListIndex();
	}
	public void resetListIndex(){
		listIndex.clear();
		for(int i=0;i<arrPathMusic.size();i++){
			listIndex.add(i);
		}
	}
	public ArrayList<Integer> getListIndex(){
		return listIndex;
	}
	public void setRep(int rep) {
		this.rep = rep;
	}
	/**
	 * Sets both counters to the same value, so this is only exact while listIndex is in identity
	 * order.
	 */
	public void setIndexSong(int indexSong) {
		this.indexSong = indexSong;
		this.index=indexSong;
	}
	public int getIndexSong() {
		return indexSong;
	}
	/**
	 * Moves to the next song automatically when a track finishes, following the rep mode.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		next();
	}
}
