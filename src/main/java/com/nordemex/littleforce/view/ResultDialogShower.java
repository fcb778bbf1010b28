package com.nordemex.littleforce.view;

import com.nordemex.littleforce.dialog.BattleStageLoadDialog;
import com.nordemex.littleforce.util.GameState;

class ResultDialogShower implements Runnable {

	final GameRenderer screen;

	ResultDialogShower(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		BattleStageLoadDialog dialog = new BattleStageLoadDialog(
				GameState.battleActivity,
				GameState.screenWidth,
				GameState.screenHeight
				);
		// The dialog is kept in pendingTask before showing, so the renderer holds a reference to
		// it.
		screen.pendingTask = dialog;
		dialog.show();
	}
}
