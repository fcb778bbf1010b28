/*
 * Runnable that starts a StageResultFetchTask; from Honeycomb MR2 on it uses the thread pool
 * executor, so the task does not queue behind other AsyncTasks on the default serial executor.
 */
package com.nordemex.littleforce.view;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.nordemex.littleforce.api.result.StageResultResult;

class StageResultFetchRunner implements Runnable {

	final GameRenderer screen;

	StageResultFetchRunner(GameRenderer screen) {
		this.screen = screen;
	}

	@Override
	@SuppressLint("NewApi")
	public void run() {
		AsyncTask<String, Void, StageResultResult> task = new StageResultFetchTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
		} else {
			task.execute("");
		}
	}
}
