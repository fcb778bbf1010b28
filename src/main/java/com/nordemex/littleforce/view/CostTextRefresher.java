/*
 * Runnable that sets the cost label to COST followed by the base's remaining and maximum cost,
 * e.g. COST 3/10.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class CostTextRefresher implements Runnable {

	final GameRenderer screen;

	CostTextRefresher(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.costText.setText("COST " + GameState.battleActivity.playerBase.remainingCost + "/"
				+ GameState.battleActivity.playerBase.maxCost);
	}
}
