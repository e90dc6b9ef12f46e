/*
 * Holds one song's values. The eight-argument constructor fills every field and only getters
 * follow, so a built song does not change; the no-argument constructor leaves numbers at 0 and
 * strings null.
 */
package com.music.download.freemp3.modul;

/**
 * One song, from the device (likes and plays -1) or from the web API.
 */
public class SongDownload {
	private long id;
	private long duration;
	private long likes_count;
	private long playback_count;
	private String title;
	private String artwork_url;
	private String stream_url;
	private String userName;

	/**
	 * Leaves id 0 and title null; ParsersTest expects an unknown track to come back in this state.
	 */
	public SongDownload() {
	}

	/**
	 * Argument order matters: duration comes before the likes and playback counts, and the tests
	 * pass -1 for both counts on device songs.
	 */
	public SongDownload(long id, long duration, long likes_count, long playback_count, String title,
			String artwork_url, String stream_url, String userName) {
		this.id = id;
		this.duration = duration;
		this.likes_count = likes_count;
		this.playback_count = playback_count;
		this.title = title;
		this.artwork_url = artwork_url;
		this.stream_url = stream_url;
		this.userName = userName;
	}
	public long getId() {
		return id;
	}
	public long getDuration() {
		return duration;
	}
	public long getLikes_count() {
		return likes_count;
	}
	public long getPlayback_count() {
		return playback_count;
	}
	public String getTitle() {
		return title;
	}
	public String getArtwork_url() {
		return artwork_url;
	}
	public String getStream_url() {
		return stream_url;
	}
	public String getUserName() {
		return userName;
	}
}
