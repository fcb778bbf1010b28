package com.nordemex.littleforce.activity;

/**
 * ダイアログ閉じるラナブル
 */
class DismissTaskRunnable implements Runnable {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	DismissTaskRunnable(BaseActivity activity) {
		// 設定
		this.activity = activity;
	}

	/**
	 * Wraps updateFoodStatus as a Runnable so it can be posted or queued.
	 */
	@Override
	public void run() {
		this.activity.updateFoodStatus();
	}

}
