/*
 * One paging step posted to the UI thread by PollingRunnable while a stage arrow is held: it moves
 * the stage pager forward or back by one from GameState.stagePage.
 */
package com.nordemex.littleforce.activity;

import com.nordemex.littleforce.util.GameState;

/**
 * Pollingタスク
 */
class PollTickRunnable implements Runnable {
	
	// フィールドラッチ
	final PollingRunnable poller;
	
	/**
	 * コンストラクタ
	 */
	PollTickRunnable(PollingRunnable poller) {
		this.poller = poller;
	}
	
	@Override
	public void run() {
    	// Direction 1 goes forward and 2 goes back; any other value does nothing.
    	if (poller.activity.scrollDirection == 1) {
			poller.activity.stagePager.setCurrentItem(GameState.stagePage + 1);
		} else if (poller.activity.scrollDirection == 2) {
			poller.activity.stagePager.setCurrentItem(GameState.stagePage - 1);
		}
    }
}
