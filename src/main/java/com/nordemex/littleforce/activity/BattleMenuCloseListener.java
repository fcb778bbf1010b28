/*
 * Closes the battle menu on a click: plays the click sound, hides the menu through the battle
 * activity, then dismisses the activity's setting dialog.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトルメニューを閉じる クリックイベント リスナー
 */
class BattleMenuCloseListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleMenuCloseListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        battleActivity.hideMenu();
        battleActivity.settingDialog.dismiss();
    }

}
