/*
 * Plays game audio on Android: short effects go through a shared SoundPool, and background music
 * goes through a single MediaPlayer that is rebuilt for each track. sound_init must run first,
 * since the other methods use the static players it creates. Play calls are skipped when the
 * s_sound flag of the view class matching the screen width equals 1.
 */
package com.xz.ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class GameSound {
	static SoundPool game_soundPool;
	static MediaPlayer mp_Game;
	/** The stream each sound last played on, which pause and stop take. */
	static SparseIntArray streams = new SparseIntArray();
	
	public static void sound_init() {
		// 声音
		game_soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		mp_Game = new MediaPlayer();
	}

	public static void sound_Load(Context context, int soundID, int resId) {
		try {
			game_soundPool.load(context, resId, 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void playSound(Context context, int soundID, int loop) {
		// Widths 240, 854 and 800 each read their own view's flag, and any other width reads
		// ADView.s_sound.
		if( (ADActivity.screen_widht == 240 ? ADView240.s_sound != 1:
			(ADActivity.screen_widht == 854 ? ADView854.s_sound != 1:
			(ADActivity.screen_widht == 800 ? ADView800.s_sound != 1:
			ADView.s_sound != 1) ) ) ) {
			try {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Scales playback to the media volume setting, so level 6 of 15 gives 0.4 on both
				// channels.
				float volume = streamVolumeCurrent / streamVolumeMax;
			    // Overwrites any stream ID kept from an earlier play of the same sound, so pause
			    // and stop reach only the latest stream.
			    streams.put(soundID, game_soundPool.play(soundID, volume, volume, 1, loop, 1));
			} catch (Exception ex) {
			    ex.printStackTrace();
			}
		}
	}

	public static void pauseSound(int soundID) {
		try {
			// get returns 0 for a soundID that was never played.
			game_soundPool.pause(streams.get(soundID));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void stopSound(int soundID) {
		try {
			game_soundPool.stop(streams.get(soundID));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void playMedia(Context context, int id, boolean loop) {
		if( (ADActivity.screen_widht == 240 ? ADView240.s_sound != 1:
			(ADActivity.screen_widht == 854 ? ADView854.s_sound != 1:
			(ADActivity.screen_widht == 800 ? ADView800.s_sound != 1:
			ADView.s_sound != 1) ) ) ) {
			try {
				// Each branch ends with a fresh player for id, with looping set before start; an
				// existing player is released first, and stopped first if it is still playing.
				if(mp_Game == null) {
					mp_Game = MediaPlayer.create(context, id);
					mp_Game.setLooping(loop);
					mp_Game.start();
				}
				else if(mp_Game.isPlaying()){
					mp_Game.stop();
					mp_Game.reset();
					mp_Game.release();
					mp_Game = MediaPlayer.create(context, id);
					mp_Game.setLooping(loop);
					mp_Game.start();
				} else {
					mp_Game.reset();
					mp_Game.release();
					mp_Game = MediaPlayer.create(context, id);
					mp_Game.setLooping(loop);
					mp_Game.start();
				}
			} catch (Exception e) {
				mp_Game.release();
			}
		}
	}
	
	public static void stopMedia() {
		try {
			if (mp_Game != null && mp_Game.isPlaying()) {
				mp_Game.stop();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void releaseMedia() {
		mp_Game.release();
	}
}
