/*
 * Runnable that plays one sound effect, indexing GameState.seSoundIds with its stored number;
 * soundPool and seSoundIds must be loaded first.
 */
package com.nordemex.littleforce.util;

/**
 * 効果音を鳴らすタスク
 */
class SoundTask implements Runnable {
	private final int seIdentifier;

	/**
	 * コンストラクタ
	 * @param p_soundHandle 鳴らす効果音の番号
	 */
	SoundTask(int p_soundHandle) {
		seIdentifier = p_soundHandle;
	}

	@Override
	public void run() {
		GameState.soundPool.play(GameState.seSoundIds[seIdentifier], 100, 100, 1, 0, 1.0f);
	}
}
