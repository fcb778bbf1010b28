/*
 * Reads and writes the view's scrollSpeed and handlerPending from this worker thread, while the
 * view's handler may interrupt it.
 */
package com.nordemex.littleforce.view;

/**
 * フリックスクロール（慣性）
 * 速度を減衰させながらスクロールし、止まるか割り込まれたら終了する
 */
class ScrollRunnable implements Runnable {
	final BattleGLSurfaceView battleView;

	ScrollRunnable(BattleGLSurfaceView view) { battleView = view; }

	@Override
	public void run() {
		try {
			// 方向1は負方向（右→左）スクロール、それ以外は正方向
			while (!Thread.currentThread().isInterrupted() && battleView.scrollSpeed > 0.001f) {
				battleView.renderer.scroll(battleView.scrollDirection == 1 ? battleView.scrollSpeed : -battleView.scrollSpeed);
				// A starting speed of 1 drops below 0.001 after 66 steps, about two seconds at 30
				// ms each.
				battleView.scrollSpeed *= 0.9f;
				Thread.sleep(30);
			}
		} catch (InterruptedException e) {
			// 停止ハンドラによる中断
		}
		// Runs after both a normal end and an interrupt, so the flag clears either way.
		battleView.handlerPending = false;
	}
}
