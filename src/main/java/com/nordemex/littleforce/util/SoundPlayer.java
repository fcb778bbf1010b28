package com.nordemex.littleforce.util;

/**
 * Sound numbers index GameState.seSoundIds. soundPool and seSoundIds must be loaded before any
 * method here is called.
 */
public class SoundPlayer {

	/**
	 * 指定した番号の効果音を別スレッドで再生する。
	 */
	public static void playSoundAsync(int p_soundHandle) {
		// Starts a new thread for each sound. seEnabled is unboxed, so it must be non-null
		// whenever a profile is loaded.
		if(GameState.userProfile == null || GameState.seEnabled) {
			new Thread(new SoundTask(p_soundHandle)).start();
		}
	}

	/**
	 * 効果音(0番)を鳴らす
	 */
	public static void playClickSound() {
		// Plays when no profile is loaded, or when soundFlag is 1.
		if(GameState.userProfile == null || GameState.userProfile.soundFlag == 1) {
			GameState.soundPool.play(GameState.seSoundIds[0], 100, 100, 1, 0, 1.0f);
		}
	}

	/**
	 * 効果音(3番)を鳴らす
	 */
	public static void playCancelSound() {
		if(GameState.userProfile == null || GameState.userProfile.soundFlag == 1) {
			GameState.soundPool.play(GameState.seSoundIds[3], 100, 100, 1, 0, 1.0f);
		}
	}

	/**
	 * 効果音(4番)を鳴らす
	 */
	public static void playWinSound() {
		if(GameState.userProfile == null || GameState.userProfile.soundFlag == 1) {
			GameState.soundPool.play(GameState.seSoundIds[4], 100, 100, 1, 0, 1.0f);
		}
	}

	/**
	 * 効果音(5番)を鳴らす
	 */
	public static void playLoseSound() {
		if(GameState.userProfile == null || GameState.userProfile.soundFlag == 1) {
			GameState.soundPool.play(GameState.seSoundIds[5], 100, 100, 1, 0, 1.0f);
		}
	}
}
