package com.nordemex.littleforce.view;

import com.nordemex.littleforce.dialog.BattleStageLoadDialog;
import com.nordemex.littleforce.util.GameState;

class StageLoadDialogShower implements Runnable {

	final GameRenderer screen;

	StageLoadDialogShower(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		BattleStageLoadDialog dialog = new BattleStageLoadDialog(
				GameState.battleActivity,
				GameState.screenWidth,
				GameState.screenHeight
				);
		// The dialog is kept in stageLoadDialog before showing, so the renderer holds a reference to
		// it.
		screen.stageLoadDialog = dialog;
		dialog.show();
	}
}
