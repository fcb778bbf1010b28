/*
 * Runnable that rewrites the cost label from the player base as COST remaining/max, for example
 * COST 3/10.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class CostTextApplier implements Runnable {

	final GameRenderer screen;

	CostTextApplier(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.costText.setText("COST " + GameState.battleActivity.playerBase.remainingCost + "/"
				+ GameState.battleActivity.playerBase.maxCost);
	}
}
