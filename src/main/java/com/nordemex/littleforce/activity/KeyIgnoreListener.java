/*
 * Dialog key listener that consumes nothing: onKey always returns false, so every key event goes
 * on to the dialog's default handling.
 */
package com.nordemex.littleforce.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyIgnoreListener implements DialogInterface.OnKeyListener {

	/** アクティビティ */
	final BattleActivity activity;

	/**
	 * コンストラクタ
	 * @param activity　バトルアクティビティ
	 */
	KeyIgnoreListener(BattleActivity activity) {
		// 設定
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// 何もしない
		return false;
	}

}
