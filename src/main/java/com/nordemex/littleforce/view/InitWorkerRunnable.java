package com.nordemex.littleforce.view;

/**
 * Started on its own thread once the stage editor's renderer has built its board. It has no work
 * of its own.
 */
class InitWorkerRunnable implements Runnable {

	final BattleRenderer screen;

	InitWorkerRunnable(BattleRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
	}
}
