package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class ShowClearRunnable implements Runnable {
	final GameRenderer renderer;

	ShowClearRunnable(GameRenderer renderer) { this.renderer = renderer; }

	@Override
	public void run() {
		// Only sets the flag. battleActivity and its resultDialog must be non-null.
		GameState.battleActivity.resultDialog.ready = true;
	}
}
