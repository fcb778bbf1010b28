/*
 * Cycles the battle speed on each tap, keeping battleSpeed, the renderer's frameDelay and the
 * button image in step. The cycle runs 1 to 2 and back to 1, or 1 to 2 to 3 and back to 1 when the
 * user profile's countA equals 1; taps after the battle has ended or failed are ignored.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.R;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトルのスピード設定 クリックイベント リスナー
 */
class BattleSpeedToggleListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleSpeedToggleListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        if (battleActivity.surfaceView.getBattleEndFlg() || battleActivity.surfaceView.getBattleFailEndFlg()) {
            return;
        }
        SoundPlayer.playClickSound();
        
        // Speed 1 moves to 2 with frameDelay 60 and the second button image; a battleSpeed outside
        // 1 to 3 matches no branch, so the tap only plays the sound.
        if (battleActivity.battleSpeed == 1) {
            battleActivity.surfaceView.getRenderer().frameDelay = 60;
            battleActivity.speedButton.setBackgroundResource(R.drawable.battle_speed_02);
            battleActivity.battleSpeed = 2;

        } else if (battleActivity.battleSpeed == 2) {
            // 3段階目は設定値が1の場合のみ
            if (GameState.userProfile.countA == 1) {
                // The third stage sets frameDelay to 0 and shows the third button image.
                battleActivity.surfaceView.getRenderer().frameDelay = 0;
                battleActivity.speedButton.setBackgroundResource(R.drawable.battle_speed_03);
                battleActivity.battleSpeed = 3;
            } else {
                // Without countA equal to 1 the cycle wraps from 2 straight back to 1, restoring
                // frameDelay 80 and the first image.
                battleActivity.surfaceView.getRenderer().frameDelay = 80;
                battleActivity.speedButton.setBackgroundResource(R.drawable.battle_speed_01);
                battleActivity.battleSpeed = 1;
            }
            
        } else if (battleActivity.battleSpeed == 3) {
            // From 3 the cycle wraps to 1, the same state the wrap from 2 sets.
            battleActivity.surfaceView.getRenderer().frameDelay = 80;
            battleActivity.speedButton.setBackgroundResource(R.drawable.battle_speed_01);
            battleActivity.battleSpeed = 1;
        }
        
    }

}
