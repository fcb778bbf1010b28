package com.nordemex.littleforce.activity;

import android.view.View;

/**
 * ユニットのステータス表示更新処理用
 */
class VisibilityUpdateRunnable implements Runnable {

	/** アクティビティ */
	final BattleActivity activity;

	/**
	 * コンストラクタ
	 *
	 * @param activity アクティビティ
	 */
	VisibilityUpdateRunnable(BattleActivity activity) {
		// 設定
		this.activity = activity;
	}

	/**
	 * Touches views, so it has to run on the UI thread.
	 */
	@Override
	public void run() {
		// With no current unit the whole status block is hidden.
		if(this.activity.currentUnit == null) {
			// 非表示に
			this.activity.unitSetLayout.setVisibility(View.GONE);
		} else {
			// 表示する
			this.activity.unitSetLayout.setVisibility(View.VISIBLE);

			// ステータス更新
			if(this.activity.currentUnit.selected) {
				// updateUnitStatus gets true only for an enemy-side unit that is not a base.
				if(this.activity.currentUnit.enemy) {
					this.activity.updateUnitStatus(false);
				} else {
					this.activity.updateUnitStatus(true);
				}
			} else {
				this.activity.updateUnitStatus(false);
			}
		}
	}

}
