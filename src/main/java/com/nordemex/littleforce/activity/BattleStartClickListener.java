/*
 * Click listener for the battle start button; it plays the click sound and then tells the battle
 * surface view to start the battle.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトル開始 クリックイベント リスナー
 */
class BattleStartClickListener implements View.OnClickListener {

    /** バトル活動 */
    final BattleActivity battleActivity;

    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleStartClickListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        battleActivity.surfaceView.startBattle();
    }

}
