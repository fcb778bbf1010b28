/*
 * Click listener that opens the battle order dialog. It ignores clicks once the battle has ended
 * or failed, and marks the surface view as ordering only while a dialog it opened is up.
 */
package com.nordemex.littleforce.activity;

import android.view.View;

import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

/**
 * バトルの作戦指示ダイアログを開く クリックイベント リスナー
 */
class BattleOrderOpenListener implements View.OnClickListener {
    
    /** バトル活動 */
    final BattleActivity battleActivity;
    
    /**
     * コンストラクタ
     * @param battleActivity バトル活動
     */
    BattleOrderOpenListener(BattleActivity battleActivity) {
        this.battleActivity = battleActivity;
    }

    @Override
    public void onClick(View v) {
        // Returns before the click sound, so taps after the battle is over make no sound.
        if (battleActivity.surfaceView.getBattleEndFlg() || battleActivity.surfaceView.getBattleFailEndFlg()) {
            return;
        }
        SoundPlayer.playClickSound();
        battleActivity.surfaceView.setOrdering(false);
        synchronized (battleActivity.orderDialog) {
            if (battleActivity.orderDialog != null && !battleActivity.orderDialog.isShowing()) {
                // The MP value is read through GameState.battleActivity, not through this
                // listener's field.
                battleActivity.orderDialog.showOp(GameState.battleActivity.playerBase.mpBase);
                battleActivity.orderDialog.show();
                // Ordering ends true only when this click opened the dialog; if the dialog was
                // already showing, the flag keeps the false set above.
                battleActivity.surfaceView.setOrdering(true);
            }
        }
    }

}
