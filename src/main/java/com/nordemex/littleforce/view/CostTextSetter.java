/*
 * Runnable that writes the player base's remaining and maximum cost into the cost label, as in
 * COST 3/10.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class CostTextSetter implements Runnable {

	final GameRenderer screen;

	CostTextSetter(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.costText.setText("COST " + GameState.battleActivity.playerBase.remainingCost + "/"
				+ GameState.battleActivity.playerBase.maxCost);
	}
}
