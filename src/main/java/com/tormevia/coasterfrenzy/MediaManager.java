/*
 * Preloads each sound resource into a prepared MediaPlayer keyed by its raw resource id. A looping
 * player counts as music. init must run before any other method. playMusic and playSoundEffect
 * turn the engine's small numeric ids into resources. currentMusicPlayer holds the track that
 * onPause and onResume pause and restart together with the activity.
 */
package com.tormevia.coasterfrenzy;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaManager {
	static HashMap<Integer, MediaPlayer> mediaPlayers;
	static MediaPlayer currentMusicPlayer = null;
	static Context ctx;
	static HashMap<Integer, Boolean> isMusicMap;
	public static void init(Context context) {
		mediaPlayers = new HashMap<Integer, MediaPlayer>();
		isMusicMap = new HashMap<Integer, Boolean>();
		ctx = context;
		addPlayer(R.raw.times_of_change, true);
		addPlayer(R.raw.new_events, true);
		addPlayer(R.raw.trance, true);
		addPlayer(R.raw.softrock, true);
		addPlayer(R.raw.gavel, false);
		addPlayer(R.raw.drill, false);
		addPlayer(R.raw.hammer_btn, false);
	}
	public static void addPlayer(int id, boolean loop)  {
		AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 40% of the music stream maximum, truncated to a whole step and given to the player as a
		// fraction of the maximum: a maximum of 15 gives 6/15.
		float vol = (int)(0.4f*max) / (float)max;
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setVolume(vol, vol);
		mediaPlayer.reset();
		try (AssetFileDescriptor file = ctx.getResources().openRawResourceFd(
		  id)) {
		  mediaPlayer.setDataSource(file.getFileDescriptor(),
		    file.getStartOffset(), file.getLength());

		  mediaPlayer.setLooping(loop);

		  mediaPlayer.prepare();

		} catch (IOException e) {
		  // A player that fails to load is stored as null, and play, stop and stopAll skip such
		  // entries.
		  mediaPlayer.release();
		  mediaPlayer = null;

		}
		mediaPlayers.put(id, mediaPlayer);
		isMusicMap.put(id, loop);
	}
	
	public static boolean isMusic(int resID) {
		Boolean m = isMusicMap.get(resID);
		return m != null && m;
	}
	
	public static void play(int id) {
		boolean music = isMusic(id);
		MediaPlayer mp = mediaPlayers.get(id);
		if(mp == null)
			return;
		if(music) {
			currentMusicPlayer = mp;
		}
		// A sound that is already playing is not restarted, so a repeated effect is dropped until
		// it ends.
		if(!mp.isPlaying()) {
			mp.start();
		}
	}
	
	public static void playMusic(int musicId) {
		// Any id, even one outside 1 to 4, first stops all sounds. The engine ids do not follow
		// the order in init: 3 is softrock and 4 is trance.
		stopAll();
		switch(musicId) {
		case 1: play(R.raw.times_of_change); break;
		case 2: play(R.raw.new_events); break;
		case 3: play(R.raw.softrock); break;
		case 4: play(R.raw.trance); break;
		}
	}
	
	public static void playSoundEffect(int sfxId) {
		switch(sfxId) {
		// Ids other than 1 to 3 are ignored.
		case 1: play(R.raw.drill); break;
		case 2: play(R.raw.hammer_btn); break;
		case 3: play(R.raw.gavel); break;
		}
	}
	
	public static void stop(int id) {
		boolean music = isMusic(id);
		MediaPlayer mp = mediaPlayers.get(id);
		if(mp == null || !mp.isPlaying())
			return;
		if(music)
			currentMusicPlayer = null;
		// Stopping means pausing and rewinding, so the prepared player can start again.
		mp.pause();
		mp.seekTo(0);
	}
	
	public static void onPause() {
		if(currentMusicPlayer != null)
			currentMusicPlayer.pause();
	}
	
	public static void onResume() {
		if(currentMusicPlayer != null)
			currentMusicPlayer.start();
	}
	
	public static void stopAll() {
		for(Map.Entry<Integer, MediaPlayer> entry : mediaPlayers.entrySet()) {
			MediaPlayer mp = entry.getValue();
			if(mp == null)
				continue;
			if(mp.isPlaying()) {
				mp.pause();
				mp.seekTo(0);
			}
		}
		currentMusicPlayer = null;
	}
}
