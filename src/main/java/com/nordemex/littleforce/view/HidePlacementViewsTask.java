/*
 * Runnable posted from BattleStartConfirmListener that hides the menu, unit selection and cost
 * label with GONE, so they free their layout space once battle starts.
 */
package com.nordemex.littleforce.view;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

class HidePlacementViewsTask implements Runnable {
	
	final BattleStartConfirmListener listener;

	HidePlacementViewsTask(BattleStartConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		GameState.battleActivity.menuLayout.setVisibility(View.GONE);
		GameState.battleActivity.unitSelectLayout.setVisibility(View.GONE);
		GameState.battleActivity.costText.setVisibility(View.GONE);
	}
}
