/*
 * One-shot layout listener that copies the layout's size into GameState when either dimension is
 * larger than the stored one, then unregisters itself so later layout passes are ignored.
 */
package com.nordemex.littleforce.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.nordemex.littleforce.util.GameState;

/**
 * 画面サイズ変更検知用レイアウトリスナ
 */
class ScreenSizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	/** アクティビティ */
	final BattleActivity activity;

	/** レイアウト */
	private final RelativeLayout layout;

	/**
	 * コンストラクタ
	 * @param activity アクティビティ
	 * @param layout レイアウト
	 */
	ScreenSizeLayoutListener(BattleActivity activity, RelativeLayout layout) {
		// 設定
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onGlobalLayout() {
		// 幅か高さが保持値を超えた場合のみ更新する
		if(GameState.screenWidth < this.layout.getWidth() || GameState.screenHeight < this.layout.getHeight()) {
			// 値更新
			GameState.screenWidth = this.layout.getWidth();
			// Both values are copied together, so one of them can shrink: stored 720x1280 and a
			// layout of 800x1200 give 800x1200.
			GameState.screenHeight = this.layout.getHeight();
		}

		// リスナ削除
		this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}

}
