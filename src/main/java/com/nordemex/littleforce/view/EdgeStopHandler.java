package com.nordemex.littleforce.view;

import android.os.Handler;
import android.os.Message;

/**
 * Receives message 0 when the finger leaves the edge band or is lifted, and stops edge scrolling.
 */
class EdgeStopHandler extends Handler {
	final BattleGLSurfaceView battleView;

	EdgeStopHandler(BattleGLSurfaceView view) { battleView = view; }

	@Override
	public void handleMessage(Message msg) {
		if(battleView.edgeThread != null) {
			battleView.edgeThread.interrupt();
			battleView.edgeThread = null;
		}
	}
}
