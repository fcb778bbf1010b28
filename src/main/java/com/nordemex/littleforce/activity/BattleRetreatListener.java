/*
 * Plays the click sound on a retreat tap and asks the surface view to finish the battle, but only
 * when GameState.currentScreen differs from Constant.BATTLE_PTN_BATTLE.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトル撤退 クリックイベント
 */
class BattleRetreatListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleRetreatListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        // While the current screen equals BATTLE_PTN_BATTLE, the tap only plays the sound.
        if (GameState.currentScreen != Constant.BATTLE_PTN_BATTLE) {
            battleActivity.surfaceView.finishBattle();
        }
    }

}
