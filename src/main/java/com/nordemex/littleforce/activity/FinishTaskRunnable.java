package com.nordemex.littleforce.activity;

/**
 * 終了処理実行ラナブル
 */
class FinishTaskRunnable implements Runnable {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	FinishTaskRunnable(BaseActivity activity) {
		// 設定
		this.activity = activity;
	}

	/**
	 * Wraps runCountdown as a Runnable so it can be posted or queued.
	 */
	@Override
	public void run() {
		this.activity.runCountdown();
	}

}
