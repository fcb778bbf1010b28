/*
 * Runnable that hands off to the battle activity's refreshViews each time it runs.
 */
package com.nordemex.littleforce.view;

import com.nordemex.littleforce.util.GameState;

class GameRefreshTask implements Runnable {

	final GameRenderer screen;

	GameRefreshTask(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.refreshViews();
	}
}
