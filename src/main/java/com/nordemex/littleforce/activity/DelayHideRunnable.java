package com.nordemex.littleforce.activity;

/**
 * 遅延してメッセージを非表示にする為のクラス
 */
class DelayHideRunnable implements Runnable {

	/** アクティビティ */
	final BattleActivity activity;

	/** 遅延時間 */
	private final int delayMillis;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 * @param delayMillis 遅延時間
	 */
	DelayHideRunnable(BattleActivity activity, int delayMillis) {
		// 設定
		this.activity = activity;
		this.delayMillis = delayMillis;
	}

	/**
	 * Sleeps on the thread that runs it, so it must not run on the UI thread.
	 */
	@Override
	public void run() {
		// If the sleep is interrupted, the hide step is never posted and the message stays shown.
		try {
			// 待機時間実行
			Thread.sleep(this.delayMillis);

			// UIスレッドへ処理を登録
			this.activity.handler.post(new HideMessageRunnable(this));
		} catch(Exception e) {
			// ログ出力
			e.printStackTrace();
		}
	}

}
