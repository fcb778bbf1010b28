package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

/**
 * Rebuilds the stage editor's cost label from player, e.g. remaining cost 4, max 12 gives
 * "COST 4/12".
 */
class StageCostTextUpdater implements Runnable {

	final StageCreateRenderer screen;

	StageCostTextUpdater(StageCreateRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.stageCreateActivity.costText.setText("COST " + GameState.stageCreateActivity.player.remainingCost + "/"
				+ GameState.stageCreateActivity.player.maxCost);
	}
}
