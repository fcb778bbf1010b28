/*
 * Click listener that swaps the battle screen between the unit placement state and the whole field
 * view. It keeps GameState.currentScreen, the surface view's scroll and the unit selection panel
 * in step, then refreshes the prepare label.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.constant.Constant;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * 全体表示と配置表示の切替 クリック リスナー
 */
class AllViewToggleListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    AllViewToggleListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        SoundPlayer.playClickSound();
        
        // 状態1から2へ切替
        if (GameState.currentScreen == Constant.BATTLE_PTN_UNIT_SET) {
            // Only the placement state leads here; any other screen value takes the else branch
            // back to placement.
            GameState.currentScreen = Constant.BATTLE_PTN_UNIT_ALL_GROUND;
            battleActivity.surfaceView.scrollToMax();
            battleActivity.unitSelectLayout.setVisibility(View.INVISIBLE);

        // 状態1へ切替
        } else {
            GameState.currentScreen = Constant.BATTLE_PTN_UNIT_SET;
            battleActivity.surfaceView.resetScroll();
            battleActivity.unitSelectLayout.setVisibility(View.VISIBLE);
        }
        // Runs after either branch, so the label matches the state that was just set.
        battleActivity.updatePrepareLabel();
    }

}
