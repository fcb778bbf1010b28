package com.nordemex.littleforce.view;

import android.view.View;

import com.nordemex.littleforce.util.GameState;

class ShowRewardRunnable implements Runnable {
	private final int exp;
	private final int money;

	ShowRewardRunnable(int exp, int money) {
		this.exp = exp;
		this.money = money;
	}

	@Override
	public void run() {
		// Opens the result dialog with the battle's exp and coins; the level-up label stays hidden
		// until BlinkRunnable shows it.
		GameState.battleActivity.showResultDialog();
		GameState.battleActivity.resultDialog.expText.setText(String.valueOf(exp));
		GameState.battleActivity.resultDialog.coinText.setText(String.valueOf(money));
		GameState.battleActivity.resultDialog.lvupText.setVisibility(View.INVISIBLE);
	}
}
