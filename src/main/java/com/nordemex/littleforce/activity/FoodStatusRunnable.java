package com.nordemex.littleforce.activity;

/**
 * 携帯食表示更新ラナブル
 */
class FoodStatusRunnable implements Runnable {

	/** アクティビティ */
	final BaseActivity activity;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 */
	FoodStatusRunnable(BaseActivity activity) {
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
