package com.nordemex.littleforce.view;

/**
 * Started on its own thread once the stage editor's renderer has built its board: marks it built,
 * so that a surface made again keeps the board.
 */
class InitWorkerRunnable implements Runnable {

	final StageCreateRenderer screen;

	InitWorkerRunnable(StageCreateRenderer screen) {
		this.screen = screen;
	}

	@Override
	public void run() {
		screen.initialized = true;
	}
}
