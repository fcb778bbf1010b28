package com.nordemex.littleforce.view;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

class DismissDialogTask implements Runnable {

	final GameRenderer screen;

	DismissDialogTask(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		GameState.battleActivity.menuLayout.setVisibility(View.VISIBLE);

		// The menu is shown in every case; ordering is cleared only when the order dialog was
		// actually showing.
		if(GameState.battleActivity.orderDialog != null){
			if(GameState.battleActivity.orderDialog.isShowing()){
				GameState.battleActivity.orderDialog.dismiss();
				screen.ordering = false;
			}
		}
	}
}
