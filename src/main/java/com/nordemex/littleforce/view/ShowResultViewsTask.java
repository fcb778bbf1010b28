/*
 * Runnable that makes the header, menu and footer layouts visible, setting all three in a single
 * run.
 */
package com.nordemex.littleforce.view;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

class ShowResultViewsTask implements Runnable {
	
	final GameRenderer screen;

	ShowResultViewsTask(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.headerLayout.setVisibility(View.VISIBLE);
		GameState.battleActivity.menuLayout.setVisibility(View.VISIBLE);
		GameState.battleActivity.footerLayout.setVisibility(View.VISIBLE);
	}
}
