/*
 * Runnable that refreshes the cost label from playerBase each time it runs, giving text such as
 * COST 3/10.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class CostTextUpdater implements Runnable {

	final GameRenderer screen;

	CostTextUpdater(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.costText.setText("COST " + GameState.battleActivity.playerBase.remainingCost + "/"
				+ GameState.battleActivity.playerBase.maxCost);
	}
}
