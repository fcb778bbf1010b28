/*
 * Stops a running flick scroll: any message interrupts the view's scrollThread and clears the
 * reference, so the next flick starts a fresh thread.
 */
package com.nordemex.littleforce.view;

import android.os.Handler;
import android.os.Message;

class ScrollStopHandler extends Handler {
	final BattleGLSurfaceView battleView;

	ScrollStopHandler(BattleGLSurfaceView view) { battleView = view; }

	@Override
	public void handleMessage(Message msg) {
		if(battleView.scrollThread != null) {
			battleView.scrollThread.interrupt();
			battleView.scrollThread = null;
		}
	}
}
