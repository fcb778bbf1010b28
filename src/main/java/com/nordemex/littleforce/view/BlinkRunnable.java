/*
 * Makes the level-up text in the battle result dialog visible and starts its blink animation. It
 * touches views, so it must run on the UI thread, and battleActivity and its resultDialog must be
 * set.
 */
package com.nordemex.littleforce.view;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;

class BlinkRunnable implements Runnable {
	final GameRenderer renderer;

	BlinkRunnable(GameRenderer renderer) { this.renderer = renderer; }

	@Override
	public void run() {
		GameState.battleActivity.resultDialog.lvupText.setVisibility(View.VISIBLE);
		GameState.battleActivity.resultDialog.lvupText.startAnimation(AnimationUtils.loadAnimation(GameState.battleActivity.getApplicationContext(), R.anim.blink));
	}
}
