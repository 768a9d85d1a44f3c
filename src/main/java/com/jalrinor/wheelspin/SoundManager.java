/*
 * Manages five MediaPlayer instances that onResume creates and onPause stops and releases. Until
 * the first onResume, every player is null and each play call does nothing. Muting sets every live
 * player's volume to 0; playSound also refuses to start anything while muted or paused. Because of
 * that check, players recreated on resume stay silent under mute even though their volume is not
 * set again.
 */
package com.jalrinor.wheelspin;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

public class SoundManager {
	private MediaPlayer mSpinSound;
	private MediaPlayer mReelSound;
	private MediaPlayer mWheelSound;
	private MediaPlayer mJackpotSound;
	private MediaPlayer mBigWinSound;
	private boolean mIsPaused;
	private boolean mIsMuted;
	private Context mContext;

	public SoundManager(Context context) {
		mContext = context;
	}

	public boolean isMuted() {
		return mIsMuted;
	}

	/**
	 * Flips the mute flag and applies the new volume to each existing player, then returns the new
	 * state: true means now muted.
	 */
	public boolean toggleMute() {
		if (mIsMuted) {
			unmute();
			mIsMuted = false;
		} else {
			mute();
			mIsMuted = true;
		}
		return mIsMuted;
	}

	private void mute() {
		muteSound(mSpinSound);
		muteSound(mJackpotSound);
		muteSound(mBigWinSound);
		muteSound(mWheelSound);
		muteSound(mReelSound);
	}

	private void unmute() {
		unmuteSound(mSpinSound);
		unmuteSound(mJackpotSound);
		unmuteSound(mBigWinSound);
		unmuteSound(mWheelSound);
		unmuteSound(mReelSound);
	}

	/**
	 * setVolume throws IllegalStateException on a released player; that case is ignored because a
	 * released player will be replaced on the next resume. A player that was never made is skipped.
	 */
	private void muteSound(MediaPlayer sound) {
		try {
			if (sound != null)
				sound.setVolume(0, 0);
		} catch (IllegalStateException e) {
		}
	}

	private void unmuteSound(MediaPlayer sound) {
		try {
			if (sound != null)
				sound.setVolume(1, 1);
		} catch (IllegalStateException e) {
		}
	}

	public void onPause() {
		mIsPaused = true;

		// Players are stopped before release. After release the fields still point at released
		// players, and mIsPaused keeps playSound from touching them until onResume replaces them.
		stopAllSounds();
		releaseAllSounds();
	}

	public void onResume() {
		mIsPaused = false;

		initAllSounds();
	}

	private void initAllSounds() {
		initBigWinSound();
		initJackpotSound();
		initSpinSound();
		initWheelSound();
		initReelSound();
	}
	
	private void releaseAllSounds() {
		
		try {
			// An exception from one release is logged and skips the releases listed after it.
			if (mSpinSound != null) mSpinSound.release();
			if (mReelSound != null) mReelSound.release();
			if (mBigWinSound != null) mBigWinSound.release();
			if (mJackpotSound != null) mJackpotSound.release();
			if (mWheelSound != null) mWheelSound.release();
		} catch (Exception e) {
			Log.w("SoundManager", "Gotcha", e);
		} 
	}

	private void initReelSound() {
		// MediaPlayer.create returns null on failure, which the play, stop, mute and release paths allow for.
		mReelSound = MediaPlayer.create(mContext, R.raw.reel_stop_sound);
	}

	private void initSpinSound() {
		mSpinSound = MediaPlayer.create(mContext, R.raw.slot_spinning);
	}

	private void initBigWinSound() {
		mBigWinSound = MediaPlayer.create(mContext, R.raw.bigwin_new);
		if (mBigWinSound != null) {
			// The big-win and jackpot sounds loop until one of the stop methods ends them.
			mBigWinSound.setLooping(true);
		}
	}
	
	private void initJackpotSound() {
		mJackpotSound = MediaPlayer.create(mContext, R.raw.jackpot);
		if (mJackpotSound != null) {
			mJackpotSound.setLooping(true);
		}
	}

	private void initWheelSound() {
		mWheelSound = MediaPlayer.create(mContext, R.raw.wheelsound);
	}

	public void stopAllSounds() {
		stopSpinSound();
		stopBigWinSound();
		stopJackpotSound();
		stopWheelSound();
		stopReelSound();
	}

	private void performStop(MediaPlayer sound) {
		try {
			// Only a playing player is stopped, because a stopped MediaPlayer must be prepared
			// again before start works.
			if (sound != null && sound.isPlaying()) {
				sound.stop();
				// prepareAsync puts the player back toward the prepared state, so a later
				// playSound can start it again.
				sound.prepareAsync();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	private void stopReelSound() {
		performStop(mReelSound);
	}

	private void stopSpinSound() {
		performStop(mSpinSound);
	}

	public void stopWheelSound() {
		performStop(mWheelSound);
	}
	
	public void stopBigWinSound() {
		performStop(mBigWinSound);
	}
	
	public void stopJackpotSound() {
		performStop(mJackpotSound);
	}

	public void playSpinSound() {
		playSound(mSpinSound);
	}

	public void playBigWinSound() {
		playSound(mBigWinSound);
	}

	public void playJackpotSound() {
		playSound(mJackpotSound);
	}

	public void playWheelSound() {
		playSound(mWheelSound);
	}

	public void playReelSound() {
		playSound(mReelSound);
	}

	private void playSound(MediaPlayer sound) {
		if (mIsPaused || mIsMuted) {
			return;
		}
		if (sound != null) {
			sound.start();
		}
	}
}
