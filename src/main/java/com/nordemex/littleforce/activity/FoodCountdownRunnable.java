package com.nordemex.littleforce.activity;

/**
 * 携帯食カウントダウン実行ラナブル
 */
class FoodCountdownRunnable implements Runnable {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	FoodCountdownRunnable(BaseActivity activity) {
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
