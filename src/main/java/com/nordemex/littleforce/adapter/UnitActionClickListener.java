/*
 * Handles the action button on a unit page by playing the click sound and then opening a dialog. A
 * unit with no job gets the get dialog; a unit with a job gets the level-up dialog. Both dialogs
 * are stored on the pager, so a press while that kind of dialog is showing opens no second copy.
 */
package com.nordemex.littleforce.adapter;

import android.view.View;

import com.nordemex.littleforce.dialog.UnitGetDialog;
import com.nordemex.littleforce.dialog.UnitLevelUpDialog;
import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/** ユニットアクションのクリック */
class UnitActionClickListener implements View.OnClickListener {

	final UnitPagerAdapter pager;
	private final Unit2 unit;

	UnitActionClickListener(final UnitPagerAdapter pager, final Unit2 unit) {
		this.pager = pager;
		this.unit = unit;
	}

	/**
	 * (オーバーライド) 部品のクリック
	 * @param view 部品のビューオブジェクト
	 */
	@Override
	public void onClick(final View view) {
		//クリック音
		SoundPlayer.playClickSound();
		//get と lvup で処理が異なる
		if(unit.job == null) {
			// ユニット入手ダイアログ表示
			if(pager.dialog==null || pager.dialog.isShowing()==false) {
				pager.dialog = new UnitGetDialog(pager.activity, unit.element, GameState.screenWidth, GameState.screenHeight);
				pager.dialog.show();
			}
		} else {
			// ユニットレベルアップダイアログ表示
			if(pager.levelUpDialog==null || pager.levelUpDialog.isShowing()==false) {
				pager.levelUpDialog = new UnitLevelUpDialog(pager.activity, unit, GameState.screenWidth, GameState.screenHeight);
				pager.levelUpDialog.show();
			}
		}
		return;
	}
}
