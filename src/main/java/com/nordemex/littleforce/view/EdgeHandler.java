package com.nordemex.littleforce.view;

import android.os.Handler;
import android.os.Message;

/**
 * Receives message 0 when the finger leaves the edge band or is lifted, and stops edge scrolling.
 */
class EdgeHandler extends Handler {
	final BattleGLSurfaceView battleView;

	EdgeHandler(BattleGLSurfaceView view) { battleView = view; }

	@Override
	public void handleMessage(Message msg) {
		if(battleView.touchThread != null) {
			battleView.touchThread.interrupt();
			battleView.touchThread = null;
		}
	}
}
