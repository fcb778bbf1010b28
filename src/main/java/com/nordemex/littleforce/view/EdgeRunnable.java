/*
 * Moves the battle camera by one 0.02 step per run: positive for direction 0, negative otherwise.
 */
package com.nordemex.littleforce.view;

/**
 * 端スクロール：画面端でのドラッグ1回につき1歩スクロールする
 */
class EdgeRunnable implements Runnable {
	final BattleGLSurfaceView battleView;

	EdgeRunnable(BattleGLSurfaceView view) { battleView = view; }

	@Override
	public void run() {
		// 方向0は右端、1は左端
		battleView.renderer.scroll(battleView.edgeDirection == 0 ? 0.02f : -0.02f);
	}
}
